/*
 * Supplies what Room needs to open the file: an open helper whose delegate creates or drops the
 * single table at schema version 1, and an invalidation tracker on that table. A schema change
 * here needs a new IDENTITY_HASH, since RoomOpenHelper checks the hash stored in the file on open.
 */
package com.alvinor.cyrivia.favorite.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.favorite.FavoriteSiteDao;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * What room-compiler would generate for FavoriteSiteDatabase: the table favorite_site with the
 * columns of FavoriteSite. Room.databaseBuilder finds it by the "_Impl" suffix.
 */
public final class FavoriteSiteDatabase_Impl extends FavoriteSiteDatabase {
    /**
     * Passed as both the identity hash and the legacy hash; RoomOpenHelper writes it into the
     * database and compares it on every open.
     */
    private static final String IDENTITY_HASH = "cyrivia-favorite-site-1";

    /**
     * Set once by RouteDatabaseProvider, under a lock on this database.
     */
    public volatile FavoriteSiteDao favoriteSiteDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // id is declared INTEGER and is the only primary key column, so SQLite uses it as
                // the rowid; lat and lng are NOT NULL, and the text columns may hold null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_site` (`id` INTEGER NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `title` TEXT, `address` TEXT, `person` TEXT, `tel` TEXT, `category` TEXT, PRIMARY KEY(`id`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `favorite_site`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // The builder's callbacks hear of the new database, as in generated code.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback roomCallback : mCallbacks) {
                        roomCallback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker is initialised on this connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build();
        // config.name is the builder's database name; a null name gives an in-memory database.
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        Map<String, String> shadowTables = new HashMap<>();
        Map<String, Set<String>> viewTables = new HashMap<>();
        // Only favorite_site is tracked, so observable queries on it are told of changes; there
        // are no shadow or view tables.
        return new InvalidationTracker(this, shadowTables, viewTables, "favorite_site");
    }

    @Override
    public void clearAllTables() {
        // Empties the table but keeps it, along with the stored hash and version.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `favorite_site`");
    }
}
