package app.navigation.route;

import com.android.volley.Response;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import app.route.search.MapSite;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley success callback for a place search. It parses the JSON body, then sends every observer
 * of the owning service either the server's message or the parsed site list.
 */
public final class SiteResponseListener<T> implements Response.Listener<T> {
  public final RouteWebService owner;
  @Override
  public void onResponse(Object response) {
    try {
      String result=(String)response;
      ArrayList<MapSite> sites = new ArrayList<>();

      System.out.println(result);
      JSONObject json = new JSONObject(result);
      // A nonzero status counts as a failure. Each observer receives the "message" text and no
      // sites are parsed.
      if (json.getInt("status") != 0) {
        Iterator iterator = RouteWebService.getObservers(this.owner).iterator();
        while(iterator.hasNext()) {
          SiteListener listener = (SiteListener)iterator.next();
          listener.showMessage(json.getString("message"));
        }
      } else {
        // A missing key or a wrongly typed value throws and aborts the whole list, so observers
        // receive no partial result, only the message of the catch below.
        JSONArray data = json.getJSONArray("data");
        int count = data.length();
        int i=0;
        while(i < count) {
          JSONObject item = data.getJSONObject(i);
          String name = item.getString("title");
          String address = item.getString("address");
          String category = item.getString("category");
          double lat=item.getJSONObject("location").getDouble("lat");
          double lng=item.getJSONObject("location").getDouble("lng");

          // Only the text before the first ':' is kept: "a:b:c" gives "a". A category without ':'
          // is kept whole.
          String mainCategory = StringsKt.split(category, new char[]{':'}, false, 0).get(0);
          LatLng latLng=new LatLng(lat,lng);

          MapSite newSite= new MapSite(name, address, mainCategory,latLng);
          sites.add(newSite);
          ++i;
        }

        // Observers are called only after every item has parsed, and they all share the same list
        // instance.
        Iterator iterator = RouteWebService.getObservers(this.owner).iterator();

        while(iterator.hasNext()) {
          ((SiteListener)iterator.next()).showSites(sites);
        }
        System.out.println("mapSites:   " + sites);
      }
    } catch (JSONException thrown) {
      // A body or an item that does not parse is told to every observer as a message.
      Iterator iterator = RouteWebService.getObservers(this.owner).iterator();
      while(iterator.hasNext()) {
        ((SiteListener)iterator.next()).showMessage("数据错误：" + thrown.getMessage());
      }
    } catch (Throwable thrown) {
      // Other failures propagate out of onResponse unchanged instead of being wrapped.
      throw rethrow(thrown);
    }
  }
  public SiteResponseListener(RouteWebService owner) {
    this.owner = owner;

  }

  // lets checked JSON exceptions pass through unchanged
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    // The cast is erased at runtime, so the original throwable is thrown as is. This method never
    // returns normally.
    throw (E) thrown;
  }

}
