/*
 * Lazily creates and returns one shared FavoriteSiteRepository. getRepository first obtains the
 * Room database "route_sharing_db", then its favorite-site DAO, then the repository that wraps
 * that DAO. Each is created under double-checked locking and stored, so later calls reuse it.
 */
package app.audio.numbers;

import android.content.Context;

import androidx.room.Room;

import com.alvinor.cyrivia.favorite.data.FavoriteSiteDatabase;
import com.alvinor.cyrivia.favorite.data.FavoriteSiteDatabase_Impl;

import app.data.favorite.FavoriteSiteDao;
import app.data.favorite.FavoriteSiteDaoImpl;
import app.data.favorite.FavoriteSiteRepository;

public final class RouteDatabaseProvider {
  public static final FavoriteSiteRepository getRepository(Context context) {

    // The application context is used so the statically held database does not keep the caller's
    // context, such as an Activity, alive.
    Context applicationContext = context.getApplicationContext();
    FavoriteSiteDatabase database = FavoriteSiteDatabase.instance;
    FavoriteSiteDao dao;
    if (database == null) {
      synchronized (FavoriteSiteDatabase.Companion) {
        database = FavoriteSiteDatabase.instance;
        if (database == null) {
          database = Room.databaseBuilder(applicationContext, FavoriteSiteDatabase.class, "route_sharing_db").build();
          FavoriteSiteDatabase.instance = database;
        }
      }
    }

    // Room.databaseBuilder builds the generated _Impl class, so this cast holds for any database
    // built above.
    FavoriteSiteDatabase_Impl impl = (FavoriteSiteDatabase_Impl) database;
    if (impl.favoriteSiteDao != null) {
      dao = impl.favoriteSiteDao;
    } else {
      synchronized (impl) {
        if (impl.favoriteSiteDao == null) {
          impl.favoriteSiteDao = new FavoriteSiteDaoImpl(impl);
        }

        dao = impl.favoriteSiteDao;
      }
    }
    // Once a repository exists, later calls return it unchanged and the DAO obtained above is not
    // used.
    FavoriteSiteRepository repository = FavoriteSiteRepository.instance;
    if (repository == null) {
      synchronized (FavoriteSiteRepository.Companion) {
        repository = FavoriteSiteRepository.instance;
        if (repository == null) {
          repository = new FavoriteSiteRepository(dao, null);
          FavoriteSiteRepository.instance = repository;
        }
      }
    }

    return repository;
  }

}
