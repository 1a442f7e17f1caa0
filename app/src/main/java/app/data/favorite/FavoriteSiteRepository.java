/*
 * Wraps a FavoriteSiteDao and offers a batch delete. The delete casts the dao to
 * FavoriteSiteDaoImpl and removes the given sites by id inside a single transaction.
 */
package app.data.favorite;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FavoriteSiteRepository
{
  public static volatile FavoriteSiteRepository instance;
  public static final Companion Companion = new Companion(null);
  public final FavoriteSiteDao dao;
  
  public FavoriteSiteRepository(FavoriteSiteDao dao, DefaultConstructorMarker marker) {
    this.dao = dao;
  }
  
    public final void deleteAll(List<FavoriteSite> favoriteSites)
    {
        if (favoriteSites != null) {
            // The cast requires that the dao passed to the constructor is a FavoriteSiteDaoImpl.
            // Any other implementation causes a ClassCastException here.
            FavoriteSiteDaoImpl daoImpl = (FavoriteSiteDaoImpl)dao;
            daoImpl.database.assertNotSuspendingTransaction();
            daoImpl.database.beginTransaction();
            try
            {
                // Runs the delete statement once per site. If any execution throws, the
                // transaction is not marked successful and every deletion in the batch is rolled
                // back.
                daoImpl.deleteAdapter.handleMultiple(favoriteSites);
                daoImpl.database.setTransactionSuccessful();
                return;
            }
            finally
            {
                daoImpl.database.endTransaction();
            }
        }
        // A null list makes the Kotlin check throw a NullPointerException naming favoriteSites.
        Intrinsics.checkNotNullParameter(null, "favoriteSites");
        throw null;
    }

  public static final class Companion{
      public Companion(DefaultConstructorMarker marker) {
      }
  }
}
