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
    // A non-JSONObject response throws ClassCastException here.
    response = (JSONObject) response;
    StringBuilder sb = new StringBuilder();
    sb.append("delete response:  ");
    sb.append(response);
    String str = sb.toString();
    System.out.println(str);
    ArrayList pastIds = garlaRio.pastIds;
    int n_base = pastIds.size();
    str = "id size now:   " + n_base;
    System.out.println(str);
    // Runs only when ids were pending; pastIds is emptied before the coroutine is launched, so it
    // does not see them.
    if (pastIds.size() > 0) {
      pastIds = garlaRio.pastIds;
      pastIds.clear();
      BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SiteDeleteCoroutine(this));
    }
  }
}
