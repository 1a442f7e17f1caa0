/*
 * Error listener that prints each Volley error to standard output. It holds no state, so the
 * single INSTANCE can be shared.
 */
package app.garlario;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorPrinter implements Response.ErrorListener {
  public static final VolleyErrorPrinter INSTANCE = new VolleyErrorPrinter();
  @Override
  public final void onErrorResponse(VolleyError error) {
    System.out.println("error       " + error);
  }
}
