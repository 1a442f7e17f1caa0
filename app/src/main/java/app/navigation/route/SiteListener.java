package app.navigation.route;

import app.route.search.MapSite;

import java.util.List;

/**
 * Observer of RouteWebService. A site search ends in showSites on success or showMessage on a
 * nonzero status.
 */
public interface SiteListener {
  void showSites(List<MapSite> sites);

  void showError(String error);

  void showMessage(String message);
  void showStatus(String status);
  void showRoute(int lengthSP, int durationIS, List<Double> coor, List<RouteWebService.RouteStep> steps, int duration);

}
