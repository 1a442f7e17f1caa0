package app.garlario;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Notifies GarlaRio observers when a response reports status 0; any other status is ignored.
 */
public final class SiteDeleteListener<T> implements Response.Listener {
  public final GarlaRio garlaRio;

  public SiteDeleteListener(GarlaRio garlaRio) {
    this.garlaRio = garlaRio;
  }
  
  @Override
  public void onResponse(Object jsonResponse) {
    try {
      JSONObject jobj = (JSONObject) jsonResponse;
      System.out.println(jobj);
      // A missing or non-integer status throws JSONException, rethrown unchanged through
      // sneakyThrow.
      if (jobj.getInt("status") == 0) {
        ArrayList<SiteChangeListener> observers = GarlaRio.getObservers(garlaRio);
        for (SiteChangeListener siteChangeListener : observers) {
          siteChangeListener.onSuccess();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions (such as JSONException) unchanged without declaring them.
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
