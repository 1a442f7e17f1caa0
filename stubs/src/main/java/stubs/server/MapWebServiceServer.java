// Stand-in for the map web service that app.navigation.route.RouteWebService requests (driving
// directions, reverse geocoding, place search): a small working HTTP server on 127.0.0.1 that
// computes every answer from the request and the place list in stubs/server/places.json.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves /ws/direction/v1/driving/, /ws/geocoder/v1/ and /ws/place/v1/search in the JSON form
 * RouteWebService and SiteResponseListener read. A driving route runs along a city grid: each leg
 * goes north or south to the next point's latitude, then east or west to it, so a route through
 * from, waypoints and to turns at every corner and point, and each step takes the name of the
 * nearest road running its way among the roads the place list's addresses name. Reverse
 * geocoding answers the nearest place's address. Place search matches the keyword in a place's
 * title, address or category; boundary=nearby(lat,lng,radius[,auto_extend]) keeps the matches
 * within radius metres, nearest first (with auto_extend, the default 1, and none within: every
 * match, nearest first); page_size (1 to 20, default 10) caps the list. Missing or bad parameters
 * answer a nonzero status with a message.
 */
public final class MapWebServiceServer {
  /** Driving speed the duration is computed with: 30 km/h, that is 500 m a minute. */
  private static final double METRES_PER_MINUTE = 500.0;
  /** Longest distance between two neighbouring polyline points. */
  private static final double POINT_SPACING_METRES = 50.0;
  /** Points closer than this are one point of the route. */
  private static final double SAME_POINT_METRES = 1.0;
  private static final double EARTH_RADIUS_METRES = 6371000.0;
  /** A step is on a road of the place list only when the road is at most this far from it. */
  private static final double ROAD_REACH_METRES = 250.0;
  private static final int BAD_PARAMETER = 310;
  private static final int BAD_KEY = 311;
  private static final int MAX_PAGE_SIZE = 20;
  private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
  /** The road of an address: the part after the city and district, up to the house number. */
  private static final Pattern ROAD = Pattern.compile("^.*?[市区县]([^市区县]+?(?:大道|路|街))");
  private static final Pattern NEARBY = Pattern.compile("^nearby\\(([^,]+),([^,]+),([^,]+)(?:,([01]))?\\)$");

  private record Place(String title, String address, String category, double lat, double lng) {
  }

  /** A straight road: north-south at longitude `position`, or east-west at latitude `position`. */
  private record Road(String name, boolean northSouth, double position) {
  }

  /** A bad request: answered with its status and message. */
  private static final class BadParameter extends RuntimeException {
    final int status;

    BadParameter(int status, String message) {
      super(message);
      this.status = status;
    }
  }

  private final List<Place> places = loadPlaces();
  private final List<Road> roads = roadsOf(places);
  private final HttpServer server;

  /** Starts serving at once; port 0 takes any free port. */
  public MapWebServiceServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    server.createContext("/ws/direction/v1/driving/", exchange -> answer(exchange, this::directions));
    server.createContext("/ws/geocoder/v1/", exchange -> answer(exchange, this::reverseGeocode));
    server.createContext("/ws/place/v1/search", exchange -> answer(exchange, this::searchPlaces));
    server.start();
  }

  /** The base URL the app's `cyrivia.map.url` system property takes, without a trailing '/'. */
  public String getBaseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private static void answer(HttpExchange exchange, Function<Map<String, String>, Map<String, Object>> service) throws IOException {
    Map<String, Object> answer;
    try {
      answer = service.apply(Exchanges.query(exchange));
    } catch (BadParameter bad) {
      answer = Exchanges.status(bad.status, bad.getMessage());
    }
    Exchanges.sendJson(exchange, 200, answer);
  }

  // ---- directions ----

  private Map<String, Object> directions(Map<String, String> query) {
    requireKey(query);
    List<double[]> sites = new ArrayList<>();
    sites.add(latLng(query, "from"));
    if (query.containsKey("waypoints")) {
      for (String waypoint : query.get("waypoints").split(";", -1)) {
        sites.add(parseLatLng("waypoints", waypoint));
      }
    }
    sites.add(latLng(query, "to"));
    for (String name : new String[] {"heading", "speed", "accuracy"}) {
      if (query.containsKey(name)) {
        number(name, query.get(name));
      }
    }

    // The corners of the grid route: each leg turns at (next latitude, this longitude).
    List<double[]> corners = new ArrayList<>();
    corners.add(sites.get(0));
    for (int i = 1; i < sites.size(); i++) {
      addCorner(corners, new double[] {sites.get(i)[0], sites.get(i - 1)[1]});
      addCorner(corners, sites.get(i));
    }

    List<long[]> points = new ArrayList<>();
    points.add(micro(corners.get(0)));
    List<Map<String, Object>> steps = new ArrayList<>();
    double totalMetres = 0;
    for (int i = 0; i + 1 < corners.size(); i++) {
      double[] start = corners.get(i);
      double[] end = corners.get(i + 1);
      double metres = distance(start, end);
      totalMetres += metres;
      int firstPoint = points.size() - 1;
      int count = (int) Math.max(1, Math.ceil(metres / POINT_SPACING_METRES));
      for (int k = 1; k <= count; k++) {
        double fraction = (double) k / count;
        points.add(micro(new double[] {start[0] + (end[0] - start[0]) * fraction, start[1] + (end[1] - start[1]) * fraction}));
      }
      int lastPoint = points.size() - 1;

      Map<String, Object> step = new LinkedHashMap<>();
      // Indices into the flat polyline array: the first point's latitude, the last point's longitude.
      step.put("polyline_idx", List.of(2 * firstPoint, 2 * lastPoint + 1));
      step.put("road_name", roadAlong(start, end));
      step.put("dir_desc", DIRECTIONS[(int) Math.floor(((bearing(start, end) + 22.5) % 360) / 45)]);
      step.put("distance", Math.round(metres));
      // The action is the one at the end of the step; the last step ends at the destination.
      String action = i + 2 < corners.size() ? action(turn(bearing(start, end), bearing(end, corners.get(i + 2)))) : "";
      step.put("act_desc", action);
      step.put("accessorial_desc", accessorial(action));
      steps.add(step);
    }
    for (int i = 0; i < steps.size(); i++) {
      Map<String, Object> step = steps.get(i);
      String road = roadOrUnnamed((String) step.get("road_name"));
      String instruction = "沿" + road + "向" + step.get("dir_desc") + "行驶" + step.get("distance") + "米";
      if (i + 1 < steps.size()) {
        String nextRoad = (String) steps.get(i + 1).get("road_name");
        instruction += "," + step.get("act_desc") + (nextRoad.isEmpty() || nextRoad.equals(step.get("road_name")) ? "" : "进入" + nextRoad);
      } else {
        instruction += ",到达终点";
      }
      step.put("instruction", instruction);
    }

    // The first point in degrees, each later value the change from the value two places before,
    // in millionths of a degree.
    List<Object> polyline = new ArrayList<>();
    polyline.add(points.get(0)[0] / 1e6);
    polyline.add(points.get(0)[1] / 1e6);
    for (int i = 1; i < points.size(); i++) {
      polyline.add(points.get(i)[0] - points.get(i - 1)[0]);
      polyline.add(points.get(i)[1] - points.get(i - 1)[1]);
    }

    long distance = Math.round(totalMetres);
    Map<String, Object> route = new LinkedHashMap<>();
    route.put("distance", distance);
    route.put("duration", (long) Math.ceil(distance / METRES_PER_MINUTE));
    route.put("polyline", polyline);
    route.put("steps", steps);
    Map<String, Object> answer = Exchanges.status(0, "query ok");
    answer.put("result", Map.of("routes", List.of(route)));
    return answer;
  }

  private static void addCorner(List<double[]> corners, double[] corner) {
    if (distance(corners.get(corners.size() - 1), corner) >= SAME_POINT_METRES) {
      corners.add(corner);
    }
  }

  private static long[] micro(double[] latLng) {
    return new long[] {Math.round(latLng[0] * 1e6), Math.round(latLng[1] * 1e6)};
  }

  /** The turn from one bearing to the next in degrees, in [-180, 180): negative is to the left. */
  private static double turn(double fromBearing, double toBearing) {
    return (toBearing - fromBearing + 540) % 360 - 180;
  }

  private static String action(double turn) {
    double angle = Math.abs(turn);
    boolean left = turn < 0;
    if (angle < 10) {
      return "直行";
    }
    if (angle < 30) {
      return left ? "靠左" : "靠右";
    }
    if (angle < 60) {
      return left ? "偏左转" : "偏右转";
    }
    if (angle < 150) {
      return left ? "左转" : "右转";
    }
    return left ? "左转调头" : "右转调头";
  }

  /** A right turn takes the right-turn lane; keeping left or right at a fork takes the ramp. */
  private static String accessorial(String action) {
    if (action.equals("右转")) {
      return "进入右转专用道";
    }
    if (action.equals("靠左") || action.equals("靠右")) {
      return "进入匝道";
    }
    return "";
  }

  /**
   * The road of the place list that runs the segment's way (north-south or east-west) nearest to
   * it, "" when none is within ROAD_REACH_METRES.
   */
  private String roadAlong(double[] start, double[] end) {
    double metresPerDegree = Math.toRadians(1) * EARTH_RADIUS_METRES;
    double cos = Math.cos(Math.toRadians(start[0]));
    boolean northSouth = Math.abs(end[0] - start[0]) >= Math.abs(end[1] - start[1]) * cos;
    String nearest = "";
    double nearestMetres = ROAD_REACH_METRES;
    for (Road road : roads) {
      if (road.northSouth() == northSouth) {
        double metres = northSouth ? Math.abs(road.position() - start[1]) * cos * metresPerDegree
            : Math.abs(road.position() - start[0]) * metresPerDegree;
        if (metres <= nearestMetres) {
          nearest = road.name();
          nearestMetres = metres;
        }
      }
    }
    return nearest;
  }

  /**
   * The roads named in the places' addresses. A road with two or more places runs north-south when
   * its places spread more in latitude than in longitude, east-west otherwise, at their mean
   * longitude or latitude; a road with one place has no known way and is left out.
   */
  private static List<Road> roadsOf(List<Place> places) {
    Map<String, List<Place>> byRoad = new LinkedHashMap<>();
    for (Place place : places) {
      Matcher matcher = ROAD.matcher(place.address());
      if (matcher.find()) {
        byRoad.computeIfAbsent(matcher.group(1), name -> new ArrayList<>()).add(place);
      }
    }
    List<Road> roads = new ArrayList<>();
    for (Map.Entry<String, List<Place>> entry : byRoad.entrySet()) {
      List<Place> onRoad = entry.getValue();
      if (onRoad.size() < 2) {
        continue;
      }
      double latSpread = onRoad.stream().mapToDouble(Place::lat).max().orElseThrow() - onRoad.stream().mapToDouble(Place::lat).min().orElseThrow();
      double lngSpread = onRoad.stream().mapToDouble(Place::lng).max().orElseThrow() - onRoad.stream().mapToDouble(Place::lng).min().orElseThrow();
      boolean northSouth = latSpread >= lngSpread * Math.cos(Math.toRadians(onRoad.get(0).lat()));
      double position = onRoad.stream().mapToDouble(northSouth ? Place::lng : Place::lat).average().orElseThrow();
      roads.add(new Road(entry.getKey(), northSouth, position));
    }
    return roads;
  }

  private static String roadOrUnnamed(String road) {
    return road.isEmpty() ? "无名道路" : road;
  }

  // ---- reverse geocoding ----

  private Map<String, Object> reverseGeocode(Map<String, String> query) {
    requireKey(query);
    double[] location = latLng(query, "location");
    Place nearest = places.stream().min(Comparator.comparingDouble(place -> distance(location, new double[] {place.lat(), place.lng()}))).orElseThrow();
    double metres = distance(location, new double[] {nearest.lat(), nearest.lng()});
    Map<String, Object> result = new LinkedHashMap<>();
    result.put("location", latLngJson(location[0], location[1]));
    result.put("address", nearest.address());
    result.put("formatted_addresses", Map.of("recommend", metres <= 50 ? nearest.title() : nearest.title() + "附近"));
    Map<String, Object> answer = Exchanges.status(0, "query ok");
    answer.put("result", result);
    return answer;
  }

  // ---- place search ----

  private Map<String, Object> searchPlaces(Map<String, String> query) {
    requireKey(query);
    String keyword = query.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
    if (keyword.isEmpty()) {
      throw new BadParameter(BAD_PARAMETER, "请求参数信息有误: keyword");
    }
    int pageSize = 10;
    if (query.containsKey("page_size")) {
      double size = number("page_size", query.get("page_size"));
      if (size != Math.rint(size) || size < 1 || size > MAX_PAGE_SIZE) {
        throw new BadParameter(BAD_PARAMETER, "请求参数信息有误: page_size");
      }
      pageSize = (int) size;
    }
    double[] centre = null;
    double radius = 0;
    boolean autoExtend = true;
    if (query.containsKey("boundary")) {
      Matcher nearby = NEARBY.matcher(query.get("boundary").replace(" ", ""));
      if (!nearby.matches()) {
        throw new BadParameter(BAD_PARAMETER, "请求参数信息有误: boundary");
      }
      centre = parseLatLng("boundary", nearby.group(1) + "," + nearby.group(2));
      radius = number("boundary", nearby.group(3));
      if (radius <= 0) {
        throw new BadParameter(BAD_PARAMETER, "请求参数信息有误: boundary");
      }
      autoExtend = !"0".equals(nearby.group(4));
    }

    List<Place> matching = new ArrayList<>();
    for (Place place : places) {
      if (place.title().toLowerCase(Locale.ROOT).contains(keyword)
          || place.address().toLowerCase(Locale.ROOT).contains(keyword)
          || place.category().toLowerCase(Locale.ROOT).contains(keyword)) {
        matching.add(place);
      }
    }
    List<Place> found = new ArrayList<>(matching);
    if (centre != null) {
      double[] from = centre;
      double reach = radius;
      found.removeIf(place -> distance(from, new double[] {place.lat(), place.lng()}) > reach);
      // auto_extend (the default, 1): with nothing inside the radius, the whole place list is searched.
      if (found.isEmpty() && autoExtend) {
        found = matching;
      }
      found.sort(Comparator.comparingDouble(place -> distance(from, new double[] {place.lat(), place.lng()})));
    }

    List<Object> data = new ArrayList<>();
    for (Place place : found.subList(0, Math.min(pageSize, found.size()))) {
      Map<String, Object> item = new LinkedHashMap<>();
      item.put("title", place.title());
      item.put("address", place.address());
      item.put("category", place.category());
      item.put("location", latLngJson(place.lat(), place.lng()));
      data.add(item);
    }
    Map<String, Object> answer = Exchanges.status(0, "query ok");
    answer.put("count", found.size());
    answer.put("data", data);
    return answer;
  }

  // ---- parameters and geometry ----

  private static void requireKey(Map<String, String> query) {
    if (query.getOrDefault("key", "").isBlank()) {
      throw new BadParameter(BAD_KEY, "key格式错误");
    }
  }

  private static double[] latLng(Map<String, String> query, String name) {
    if (!query.containsKey(name)) {
      throw new BadParameter(BAD_PARAMETER, "请求参数信息有误: 缺少" + name);
    }
    return parseLatLng(name, query.get(name));
  }

  private static double[] parseLatLng(String name, String text) {
    String[] parts = text.split(",", -1);
    if (parts.length != 2) {
      throw new BadParameter(BAD_PARAMETER, "请求参数信息有误: " + name);
    }
    double lat = number(name, parts[0]);
    double lng = number(name, parts[1]);
    if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
      throw new BadParameter(BAD_PARAMETER, "请求参数信息有误: " + name);
    }
    return new double[] {lat, lng};
  }

  private static double number(String name, String text) {
    try {
      double value = Double.parseDouble(text.trim());
      if (!Double.isNaN(value) && !Double.isInfinite(value)) {
        return value;
      }
    } catch (NumberFormatException e) {
      // answered below
    }
    throw new BadParameter(BAD_PARAMETER, "请求参数信息有误: " + name);
  }

  private static Map<String, Object> latLngJson(double lat, double lng) {
    Map<String, Object> location = new LinkedHashMap<>();
    location.put("lat", lat);
    location.put("lng", lng);
    return location;
  }

  /** Haversine distance in metres. */
  static double distance(double[] first, double[] second) {
    double lat1 = Math.toRadians(first[0]);
    double lat2 = Math.toRadians(second[0]);
    double dLat = lat2 - lat1;
    double dLng = Math.toRadians(second[1] - first[1]);
    double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
    return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
  }

  /** Initial bearing in degrees clockwise from north, in [0, 360). */
  private static double bearing(double[] from, double[] to) {
    double lat1 = Math.toRadians(from[0]);
    double lat2 = Math.toRadians(to[0]);
    double dLng = Math.toRadians(to[1] - from[1]);
    double y = Math.sin(dLng) * Math.cos(lat2);
    double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
    return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
  }

  private static List<Place> loadPlaces() {
    try (InputStream input = MapWebServiceServer.class.getResourceAsStream("places.json")) {
      Map<?, ?> root = (Map<?, ?>) Json.parse(new String(input.readAllBytes(), StandardCharsets.UTF_8));
      List<Place> places = new ArrayList<>();
      for (Object item : (List<?>) root.get("places")) {
        Map<?, ?> place = (Map<?, ?>) item;
        places.add(new Place((String) place.get("title"), (String) place.get("address"), (String) place.get("category"),
            ((Number) place.get("lat")).doubleValue(), ((Number) place.get("lng")).doubleValue()));
      }
      return places;
    } catch (IOException e) {
      throw new IllegalStateException("stubs/server/places.json can't be read", e);
    }
  }
}
