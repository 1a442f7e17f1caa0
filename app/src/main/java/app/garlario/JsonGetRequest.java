/*
 * Volley JsonObjectRequest that sends a content-type header of application/json. The garlaRio and
 * tag arguments are accepted but not stored.
 */
package app.garlario;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.json.JSONObject;

public final class JsonGetRequest extends JsonObjectRequest
{
  public JsonGetRequest(GarlaRio garlaRio, String tag, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener)
  {
    super(method, url, jsonRequest, listener, errorListener);
  }
  
  @Override
  public final Map<String, String> getHeaders()
  {
    // Replaces Volley's default header map with this single entry.
    return MapsKt.mapOf(new Pair<>("content-type", "application/json"));
  }
}
