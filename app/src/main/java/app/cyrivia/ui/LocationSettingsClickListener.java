/*
 * Dialog button handler that opens the system location settings, dismisses the dialog in the
 * shared ObjectRef if one is set, and raises the fragment's locating flag.
 */
package app.cyrivia.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.alvinor.cyrivia.MainFragment;

import kotlin.jvm.internal.Ref;

public final class LocationSettingsClickListener implements View.OnClickListener {
    public final Ref.ObjectRef dialogRef;
    public final MainFragment fragment;

    public LocationSettingsClickListener(AlertDialog.Builder builder, Ref.ObjectRef dialogRef, MainFragment fragment) {
        this.dialogRef = dialogRef;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.requireActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        AlertDialog alertDialog = (AlertDialog) this.dialogRef.element;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // The flag is set even when the dialog ref is still empty.
        this.fragment.locating = true;
    }
}
