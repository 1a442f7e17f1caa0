/*
 * Callable that runs a prepared query and turns each cursor row into a FavoriteSite. It looks up
 * the column indexes by name once before the loop. The query object is released only in finalize,
 * not in call, so call does not consume it.
 */
package app.data.favorite;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FavoriteSiteQueryTask
        implements Callable<List<FavoriteSite>>
{
    public final FavoriteSiteDaoImpl dao;
    public final RoomSQLiteQuery query;

    public FavoriteSiteQueryTask(FavoriteSiteDaoImpl dao, RoomSQLiteQuery query)
    {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public void finalize()
    {
        // Returns the query object to Room's pool once the garbage collector finalizes this task.
        this.query.release();
    }

    @Override
    public List<FavoriteSite> call()
    {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try
        {
            // getColumnIndexOrThrow throws if a column is absent, so the query must select all
            // eight columns under these exact names.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int personIndex = CursorUtil.getColumnIndexOrThrow(cursor, "person");
            int telIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tel");
            int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            // The list is pre-sized to the row count. An empty result yields an empty list, never
            // null.
            ArrayList<FavoriteSite> sites = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // If a text column holds NULL, getString returns null and the FavoriteSite
                // constructor throws. That aborts the whole call, and no partial list is returned.
                sites.add(new FavoriteSite(cursor.getLong(idIndex), cursor.getDouble(latIndex), cursor.getDouble(lngIndex), cursor.getString(titleIndex), cursor.getString(addressIndex), cursor.getString(personIndex), cursor.getString(telIndex), cursor.getString(categoryIndex)));
            }
            return sites;
        }
        finally
        {
            // Closes the cursor even when the mapping throws, so no database cursor is leaked.
            cursor.close();
        }
    }
}
