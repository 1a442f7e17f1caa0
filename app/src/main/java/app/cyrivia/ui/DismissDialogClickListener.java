/*
 * Closes the dialog held in the shared holder when its view is clicked, and does nothing if the
 * holder is still empty. Of the constructor's arguments, only that holder is kept.
 */
package app.cyrivia.ui;

import android.app.AlertDialog;
import android.view.View;

import com.alvinor.cyrivia.FavoriteSiteListFragment;

import kotlin.jvm.internal.Ref;

public final class DismissDialogClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        AlertDialog dialog = (AlertDialog) this.dialogRef.element;
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public final Ref.ObjectRef dialogRef;

    public DismissDialogClickListener(AlertDialog.Builder builder, Ref.ObjectRef dialogRef, FavoriteSiteListFragment fragment) {
        this.dialogRef = dialogRef;
    }
}
