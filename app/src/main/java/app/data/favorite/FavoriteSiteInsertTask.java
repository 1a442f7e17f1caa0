/*
 * Callable that inserts a list of sites in one transaction. It returns the row ids the insert
 * adapter reports, one per site in list order.
 */
package app.data.favorite;

import java.util.List;
import java.util.concurrent.Callable;

public class FavoriteSiteInsertTask
        implements Callable<List<Long>>
{
    public FavoriteSiteInsertTask(FavoriteSiteDaoImpl dao, List<FavoriteSite> sites)
    {
        this.dao = dao;
        this.sites = sites;
    }

    @Override
    public List<Long> call()
    {
        this.dao.database.beginTransaction();
        try
        {
            List<Long> ids = this.dao.insertAdapter.insertAndReturnIdsList(this.sites);
            // If the insert throws, this line is skipped. The endTransaction in the finally block
            // then rolls back every row of the batch.
            this.dao.database.setTransactionSuccessful();
            return ids;
        }
        finally
        {
            this.dao.database.endTransaction();
        }
    }
    public final FavoriteSiteDaoImpl dao;
    public final List<FavoriteSite> sites;
}
