/*
 * Volley listener for a delete request's JSON response. It logs the response, and when GarlaRio's
 * pastIds list is non-empty it clears that list and launches SiteDeleteCoroutine on GlobalScope.
 */
package app.garlario;

import com.android.volley.Response;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import org.json.JSONObject;

public final class DeleteResponseListener<T> implements Response.Listener {
  public final GarlaRio garlaRio;

  public DeleteResponseListener(GarlaRio garlaRio) {
    this.garlaRio = garlaRio;
  }
  
  @Override
  public void onResponse(Object response) {
    // The cast throws ClassCastException if the request delivers anything other than a JSONObject.
    JSONObject json = (JSONObject) response;
    System.out.println("delete response:  " + json);
    ArrayList<Long> pastIds = garlaRio.pastIds;
    System.out.println("id size now:   " + pastIds.size());
    // The list is cleared before the coroutine is launched. A later response that finds the list
    // empty therefore launches nothing.
    if (pastIds.size() > 0) {
      pastIds.clear();
      BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SiteDeleteCoroutine(this));
    }
  }
}
