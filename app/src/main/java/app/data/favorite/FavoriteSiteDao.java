/*
 * Room DAO interface for favorite_site. It declares no methods; FavoriteSiteDaoImpl carries the
 * actual statements.
 */
package app.data.favorite;

import androidx.room.Dao;

@Dao
public interface FavoriteSiteDao
{
}
