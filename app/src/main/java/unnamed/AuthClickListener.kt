/*
 * One class serves both buttons, picked by mode; any other mode does nothing. Mode 0 builds the
 * permission list at click time and hands it to the fragment's launcher, so the answer reaches
 * whatever callback that launcher was registered with.
 */
package unnamed

import android.Manifest
import android.os.Build
import android.view.View
import com.alvinor.cyrivia.AuthFragment

/**
 * The authorization screen's two buttons: 0 asks for the permissions MainActivity checks, 1
 * denies and closes the app.
 */
class AuthClickListener(
    val mode: Int,
    val fragment: AuthFragment,
) : View.OnClickListener {

    override fun onClick(button: View?) {
        when (mode) {
            0 -> {
                val permissions = mutableListOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // From Q, background location is asked too, as MainActivity checks it there.
                if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT)
                    permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                fragment.permissionLauncher.launch(permissions.toTypedArray())
            }

            1 -> fragment.requireActivity().finish()
        }
    }
}
