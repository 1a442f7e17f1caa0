/*
 * Handles the import dialog's confirm button: a coroutine inserts the given sites into the
 * favorites database, then closes the dialog held in the shared reference, which its creator fills
 * in after building this listener.
 */
package com.alvinor.cyrivia

import android.app.AlertDialog
import android.util.Log
import android.view.View
import androidx.room.CoroutinesRoom
import app.data.favorite.FavoriteSite
import app.data.favorite.FavoriteSiteDaoImpl
import app.data.favorite.FavoriteSiteInsertTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AddSitesClickListener(
    builder: AlertDialog.Builder,
    private val dialogRef: Ref.ObjectRef<AlertDialog>,
    private val fragment: FavoriteSiteListFragment,
    private val sites: List<FavoriteSite>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        GlobalScope.launch {
            val dao = fragment.repository.dao as FavoriteSiteDaoImpl
            // The true argument runs FavoriteSiteInsertTask inside one Room transaction on the
            // dao's database.
            val ids = CoroutinesRoom.execute(dao.database, true, FavoriteSiteInsertTask(dao, sites))
            Log.d("FavListFragment", "add to database:  ${ids[0]}")
            dialogRef.element?.dismiss()
        }
    }


}
