/*
 * Stateless singleton that can be set on any view inside a NavHost, since the controller is found
 * from the clicked view.
 */
package app.cyrivia.ui

import android.view.View
import androidx.navigation.findNavController

/**
 * Toolbar back arrow: goes up one screen.
 */
object NavigationClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        view.findNavController().navigateUp()
    }
}
