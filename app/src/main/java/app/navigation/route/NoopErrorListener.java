/*
 * Volley error listener that discards the error details and prints a fixed line to standard
 * output. INSTANCE is one shared instance.
 */
package app.navigation.route;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoopErrorListener implements Response.ErrorListener {
  public static final NoopErrorListener INSTANCE = new NoopErrorListener();
  @Override
  public final void onErrorResponse(VolleyError error) {
    System.out.println("that don't work");
  }
}
