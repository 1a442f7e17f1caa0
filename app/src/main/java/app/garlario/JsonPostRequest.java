/*
 * Volley JsonObjectRequest that sends a content-type header of application/json. The request body
 * comes only from jsonRequest; postParams, garlaRio and tag are accepted but not stored.
 */
package app.garlario;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.json.JSONObject;

public final class JsonPostRequest extends JsonObjectRequest {
  public JsonPostRequest(GarlaRio garlaRio, String tag, JSONObject postParams, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
    super(method, url, jsonRequest, listener, errorListener);
  }
  
  @Override
  public Map<String, String> getHeaders() {
    // Returns only this one header in place of Volley's defaults.
    Map<String, String> headers = MapsKt.mapOf(new Pair<>("content-type", "application/json"));
    return headers;
  }
}
