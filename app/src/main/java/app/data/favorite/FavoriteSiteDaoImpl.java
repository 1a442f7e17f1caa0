/*
 * Holds the Room database and two prepared-statement adapters for favorite_site. The insert
 * adapter writes all eight columns and replaces any row with the same id. The delete adapter
 * removes rows by id. The insert task and the repository read these public fields directly and
 * manage their own transactions around the adapters.
 */
package app.data.favorite;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FavoriteSiteDaoImpl
        implements FavoriteSiteDao
{
    public final RoomDatabase database;
    public final EntityInsertionAdapter<FavoriteSite> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<FavoriteSite> deleteAdapter;

    public FavoriteSiteDaoImpl(RoomDatabase database)
    {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<FavoriteSite>(database)
        {
            @Override
            public final String createQuery()
            {
                // OR REPLACE means that inserting a site whose id already exists overwrites that
                // row instead of failing on the primary key. The placeholder order matches the
                // bind indexes 1 to 8 below.
                return "INSERT OR REPLACE INTO `favorite_site` (`id`,`lat`,`lng`,`title`,`address`,`person`,`tel`,`category`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, FavoriteSite site)
            {
                // SQLite parameter indexes start at 1. Each index here must stay aligned with the
                // column list in createQuery.
                statement.bindLong(1, site.siteId);
                statement.bindDouble(2, site.lat);
                statement.bindDouble(3, site.lng);
                // A null text field is written as SQL NULL rather than throwing. Each of the five
                // text columns is handled the same way.
                if (site.title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, site.title);
                }
                if (site.address == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, site.address);
                }
                if (site.person == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, site.person);
                }
                if (site.tel == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, site.tel);
                }
                if (site.category == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, site.category);
                }
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<FavoriteSite>(database)
        {
            @Override
            public final String createQuery()
            {
                // Only the id identifies the row, so every other field of the site passed in is
                // ignored.
                return "DELETE FROM `favorite_site` WHERE `id` = ?";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, FavoriteSite site)
            {
                // Binds just the primary key. Deleting an id that has no row changes nothing.
                statement.bindLong(1, site.siteId);
            }
        };
    }
}
