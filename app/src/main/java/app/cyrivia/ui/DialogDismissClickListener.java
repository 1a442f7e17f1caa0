/*
 * Dismisses an AlertDialog held in a shared Kotlin ObjectRef when clicked. The ref is read at
 * click time, so a dialog stored in it after construction is still found.
 */
package app.cyrivia.ui;

import android.app.AlertDialog;
import android.view.View;

import com.alvinor.cyrivia.MainFragment;

import kotlin.jvm.internal.Ref;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final Ref.ObjectRef dialogRef;

    public DialogDismissClickListener(AlertDialog.Builder builder, Ref.ObjectRef dialogRef, MainFragment fragment) {
        this.dialogRef = dialogRef;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog alertDialog = (AlertDialog) this.dialogRef.element;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
