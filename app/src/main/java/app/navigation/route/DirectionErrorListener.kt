/*
 * Prints one fixed line whenever a directions request fails and ignores the error itself.
 */
package app.navigation.route

import com.android.volley.Response
import com.android.volley.VolleyError

object DirectionErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        System.out.println("that don't work")
    }
}
