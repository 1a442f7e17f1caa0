/*
 * Closes the dialog held in the shared reference when clicked; if the reference is still unset,
 * the click does nothing.
 */
package com.alvinor.cyrivia

import android.app.AlertDialog
import android.view.View
import app.data.favorite.FavoriteSite
import kotlin.jvm.internal.Ref

class CancelClickListener(
    builder: AlertDialog.Builder,
    private val dialogRef: Ref.ObjectRef<AlertDialog>,
    fragment: FavoriteSiteListFragment,
    list: List<FavoriteSite>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialogRef.element?.dismiss()

    }


}
