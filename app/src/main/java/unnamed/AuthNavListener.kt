/*
 * Two shared, stateless listeners; each finds the navigation controller from the clicked view, so
 * that view must sit inside the authorization graph's NavHost.
 */
package unnamed

import android.view.View
import androidx.navigation.findNavController
import com.alvinor.cyrivia.R

/**
 * Opens the policy screens of the authorization graph.
 */
object AuthNavListener {
    val privateListener = View.OnClickListener {
        it.findNavController().navigate(R.id.fragment_auth_private)
    }

    val serviceListener = View.OnClickListener {
        it.findNavController().navigate(R.id.fragment_auth_service)
    }
}
