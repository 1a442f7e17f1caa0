package app.audio.numbers;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.alvinor.cyrivia.favorite.data.FavoriteSiteDatabase;
import com.alvinor.cyrivia.favorite.data.FavoriteSiteDatabase_Impl;

import app.data.favorite.FavoriteSiteDao;
import app.data.favorite.FavoriteSiteDaoImpl;
import app.data.favorite.FavoriteSiteRepository;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the shared Room database, its DAO and the repository, each at most once, and returns the
 * single repository.
 */
public final class RouteDatabaseProvider {
  public static final FavoriteSiteRepository getRepository(Context context) {

    FavoriteSiteRepository.Companion repositoryCompanion = FavoriteSiteRepository.Companion;
    FavoriteSiteDatabase.Companion databaseCompanion = FavoriteSiteDatabase.Companion;
    // The database is built from the application context, so the process-wide instance holds no
    // activity.
    Context applicationContext = context.getApplicationContext();
    Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");
    FavoriteSiteDatabase database = FavoriteSiteDatabase.instance;
    FavoriteSiteDao dao;
    if (database == null) {
      // The value is read again inside the lock so that two racing threads cannot each build a
      // database.
      synchronized (databaseCompanion) {
        database = FavoriteSiteDatabase.instance;
        if (database == null) {
          // This is the database file name. Changing it opens a different, empty database.
          RoomDatabase built = Room.databaseBuilder(applicationContext, FavoriteSiteDatabase.class, "route_sharing_db").build();
          Intrinsics.checkExpressionValueIsNotNull(built, "Room.databaseBuilder(con\u2026\n                .build()");
          database = (FavoriteSiteDatabase)built;
          FavoriteSiteDatabase.instance = (FavoriteSiteDatabase)built;
        }
      }
    }

    // The cast requires the Room-generated implementation class; any other FavoriteSiteDatabase
    // would throw ClassCastException.
    Object impl = (FavoriteSiteDatabase_Impl)database;
    if (((FavoriteSiteDatabase_Impl)impl).favoriteSiteDao != null) {
      dao =((FavoriteSiteDatabase_Impl)impl).favoriteSiteDao;
    } else {
      // The lock is on the database object, so only one DAO is ever created for it.
      synchronized ((FavoriteSiteDatabase_Impl) impl) {
        if (((FavoriteSiteDatabase_Impl)impl).favoriteSiteDao == null) {
          ((FavoriteSiteDatabase_Impl)impl).favoriteSiteDao = (FavoriteSiteDao)(new FavoriteSiteDaoImpl((FavoriteSiteDatabase_Impl)impl));
        }

        dao = ((FavoriteSiteDatabase_Impl)impl).favoriteSiteDao;
      }
    }
    FavoriteSiteDao repo=dao;
    Intrinsics.checkParameterIsNotNull(repo, "plantDao");
    FavoriteSiteRepository repository = FavoriteSiteRepository.instance;
    if (repository == null) {
      synchronized (repositoryCompanion) {
        repository = FavoriteSiteRepository.instance;
        if (repository == null) {
          // This runs only on the first call. Later calls return this repository and its DAO
          // whatever context they pass.
          repository = new FavoriteSiteRepository(repo, (DefaultConstructorMarker)null);
          FavoriteSiteRepository.instance = repository;
        }
      }
    }

    return repository;
  }

}
