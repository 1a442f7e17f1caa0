/*
 * Callbacks through which site searches and route requests report back: found sites, site title
 * and address updates, user messages, and route results.
 */
package app.navigation.route;

import app.route.search.MapSite;

import java.util.List;

public interface SiteListener {
  void showSites(List<MapSite> sites);

  void updateMapSiteTitle(String title);

  void showMessage(String message);
  void updateMapSiteAddress(String address);
  void showRoute(int distance, int duration, List<Double> polyline, List<RouteWebService.RouteStep> steps, int type);

}
