/*
 * Extends android.database.Observable, so listeners live in its mObservers list and each result
 * loops over that list. Paging and deletion run as chains: each response handler sends the next
 * request itself, so one call to requestCloudPage(key, date, 1) or requestDeleteBefore(page)
 * drives a whole run. cloudSites gathers one route across pages and is reset when page 1 arrives;
 * pastIds gathers the ids to delete. Every request goes to the shared Volley queue of
 * VolleyManager.
 */
package app.garlario;

import android.content.Context;
import android.database.Observable;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.mysite.MySite;

/**
 * Cloud route client. Uploads my route under a route key and date, fetches a cloud route page by
 * page, and deletes the routes dated before minDate; results reach every registered
 * SiteChangeListener. The server's base URL is the system property cyrivia.cloud.url.
 */
public final class GarlaRio extends Observable<SiteChangeListener> {
  public final Context context;
  /** Local midnight of today: routes dated before it are past and get deleted. */
  public final long minDate;
  /** Ids of past routes waiting for their delete request's answer. */
  public final ArrayList<Long> pastIds = new ArrayList<>();
  /** Sites of the cloud route received so far, in route order. */
  private final ArrayList<MySite> cloudSites = new ArrayList<>();

  public GarlaRio(Context context, long minDate) {
    this.context = context;
    this.minDate = minDate;
  }

  /**
   * Exposes the protected mObservers to code outside the class; the live list is returned, so
   * adding to it or removing from it changes which listeners are told.
   */
  public static ArrayList<SiteChangeListener> getObservers(GarlaRio garlaRio) {
    return garlaRio.mObservers;
  }

  private static String baseUrl() {
    // Read on every request, so a changed property applies from the next call.
    return System.getProperty("cyrivia.cloud.url", "http://127.0.0.1:8080");
  }

  private RequestQueue queue() {
    return VolleyManager.Companion.getInstance(context).getQueue();
  }

  /**
   * Asks for one page of the route kept under key and date. Each page's sites are told through
   * onRangeChanged(first, end) (their positions in the route); the next page is asked for until
   * the last, and then onSitesLoaded gets the whole route. A nonzero status is only printed.
   */
  public final void requestCloudPage(String key, long date, int page) {
    String url = baseUrl() + "/route/page?key=" + Uri.encode(key) + "&date=" + date + "&page=" + page;
    // The lambda captures key, date and page, so the handler knows which page answered and which
    // page to ask for next.
    Response.Listener<JSONObject> listener = response -> onCloudPage(key, date, page, response);
    // On error this listener never runs, so no later page is asked for and no observer is told.
    queue().add(new JsonGetRequest(this, "requestCloudPage", Request.Method.GET, url, null, listener, VolleyErrorLogger.INSTANCE));
  }

  private void onCloudPage(String key, long date, int page, JSONObject response) {
    System.out.println("cloud page:  " + response);
    try {
      // A nonzero status ends the load with no observer told; a missing field makes getInt throw
      // into the catch below.
      if (response.getInt("status") != 0) {
        return;
      }
      // Page 1 starts a fresh route and drops the sites of an earlier load; later pages append.
      if (page == 1) {
        cloudSites.clear();
      }
      // first is the position of this page's first site; e.g. 10 sites on page 1 and then 5 on
      // page 2 give onRangeChanged(0, 10) and then onRangeChanged(10, 15).
      int first = cloudSites.size();
      JSONArray sites = response.getJSONArray("sites");
      for (int i = 0; i < sites.length(); i++) {
        JSONObject site = sites.getJSONObject(i);
        // siteCount is the site's number in the route, from 1.
        cloudSites.add(new MySite(site.getString("title"), site.getString("address"), cloudSites.size() + 1,
            new LatLng(site.getDouble("lat"), site.getDouble("lng"))));
      }
      for (SiteChangeListener observer : mObservers) {
        observer.onRangeChanged(first, cloudSites.size());
      }
      // pages is the server's total; e.g. with pages 3, pages 1 and 2 ask for the next page and
      // page 3 hands out the route.
      if (page < response.getInt("pages")) {
        requestCloudPage(key, date, page + 1);
      } else {
        for (SiteChangeListener observer : mObservers) {
          // Each observer gets its own copy, so neither another observer nor a later page 1
          // changes the list it holds.
          observer.onSitesLoaded(new ArrayList<>(cloudSites));
        }
      }
    } catch (JSONException e) {
      // A missing key stops the load at this page; sites already added stay in cloudSites until
      // the next page 1.
      System.out.println("cloud page without value:  " + e);
    }
  }

  /**
   * Keeps sites as the route of key and date on the server, in place of any route kept there;
   * SiteDeleteListener tells the observers onSuccess when the server answers status 0.
   */
  public final void uploadRoute(String key, long date, List<MySite> sites) {
    try {
      JSONArray array = new JSONArray();
      for (MySite site : sites) {
        array.put(new JSONObject().put("title", site.title).put("address", site.address)
            .put("lat", site.latLng.latitude).put("lng", site.latLng.longitude));
      }
      JSONObject body = new JSONObject().put("key", key).put("date", date).put("sites", array);
      queue().add(new JsonPostRequest(this, "uploadRoute", body, Request.Method.POST, baseUrl() + "/route/upload", body,
          new SiteDeleteListener<JSONObject>(this), VolleyErrorLogger.INSTANCE));
    } catch (JSONException e) {
      System.out.println("upload without value:  " + e);
    }
  }

  /**
   * Asks for one page of the ids of routes dated before minDate and sends them to be deleted.
   * DeleteResponseListener, once they are deleted, comes back through onSiteDeleted for the next
   * batch, until none is left.
   */
  public final void requestDeleteBefore(int page) {
    String url = baseUrl() + "/route/past?before=" + minDate + "&page=" + page;
    Response.Listener<JSONObject> listener = this::onPastRoutes;
    queue().add(new JsonGetRequest(this, "requestDeleteBefore", Request.Method.GET, url, null, listener, VolleyErrorPrinter.INSTANCE));
  }

  private void onPastRoutes(JSONObject response) {
    System.out.println("past routes:  " + response);
    try {
      if (response.getInt("status") != 0) {
        return;
      }
      JSONArray ids = response.getJSONArray("ids");
      for (int i = 0; i < ids.length(); i++) {
        // Ids are appended to any already in pastIds, and the delete body below sends them all.
        pastIds.add(ids.getLong(i));
      }
      // An empty page sends nothing and asks for no further page, so the run ends here.
      if (pastIds.size() > 0) {
        JSONObject body = new JSONObject().put("ids", new JSONArray(pastIds));
        queue().add(new JsonPostRequest(this, "delete", body, Request.Method.POST, baseUrl() + "/route/delete", body,
            new DeleteResponseListener<JSONObject>(this), VolleyErrorPrinter.INSTANCE));
      }
    } catch (JSONException e) {
      System.out.println("past routes without value:  " + e);
    }
  }

  /** A batch of past routes is deleted: the routes left before minDate are asked for from page. */
  public final void onSiteDeleted(int page) {
    requestDeleteBefore(page);
  }
}
