/*
 * Closes the dialog in the shared holder on click, and does nothing while the holder is empty. The
 * builder, fragment and text passed in are not stored.
 */
package app.cyrivia.ui;

import android.app.AlertDialog;
import android.view.View;

import com.alvinor.cyrivia.FavoriteSiteListFragment;

import kotlin.jvm.internal.Ref;

public final class DismissDialogTextClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        AlertDialog dialog = (AlertDialog) this.dialogRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public final Ref.ObjectRef dialogRef;


    public DismissDialogTextClickListener(AlertDialog.Builder builder, Ref.ObjectRef dialogRef, FavoriteSiteListFragment fragment, String text) {
        this.dialogRef = dialogRef;
    }
}
