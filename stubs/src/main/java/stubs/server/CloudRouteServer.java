// Stand-in for the cloud route server that app.garlario.GarlaRio talks to: a small working HTTP
// server on 127.0.0.1 keeping routes (lists of sites) by route key and date, in memory.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /route/upload {"key","date","sites":[{"title","address","lat","lng"}]} keeps the sites as
 * the route of that key and date, in place of any route already kept there;
 * GET /route/page?key=&date=&page= answers one page of a route's sites;
 * GET /route/past?before=&page= answers one page of the ids of routes dated before `before`;
 * POST /route/delete {"ids":[...]} deletes those routes.
 * Every answer has "status" (0 for success, 1 for a missing or bad parameter) and "message".
 */
public final class CloudRouteServer {
  /** Sites in one page of a route, and ids in one page of past routes. */
  private static final int PAGE_SIZE = 10;
  private static final int BAD_PARAMETER = 1;

  private record Route(long id, String key, long date, List<Map<String, Object>> sites) {
  }

  /** A bad request: answered with status BAD_PARAMETER and its message. */
  private static final class BadParameter extends RuntimeException {
    BadParameter(String message) {
      super(message);
    }
  }

  private interface Service {
    Map<String, Object> answer(HttpExchange exchange) throws IOException;
  }

  /** Routes by id, in upload order. The server's single dispatcher thread is the only user. */
  private final Map<Long, Route> routes = new LinkedHashMap<>();
  private long nextId = 1;
  private final HttpServer server;

  /** Starts serving at once; port 0 takes any free port. */
  public CloudRouteServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    server.createContext("/route/upload", exchange -> answer(exchange, "POST", this::upload));
    server.createContext("/route/page", exchange -> answer(exchange, "GET", this::page));
    server.createContext("/route/past", exchange -> answer(exchange, "GET", this::past));
    server.createContext("/route/delete", exchange -> answer(exchange, "POST", this::delete));
    server.start();
  }

  /** The base URL the app's `cyrivia.cloud.url` system property takes, without a trailing '/'. */
  public String getBaseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private static void answer(HttpExchange exchange, String method, Service service) throws IOException {
    if (!exchange.getRequestMethod().equals(method)) {
      Exchanges.sendJson(exchange, 405, Exchanges.status(BAD_PARAMETER, "use " + method));
      return;
    }
    Map<String, Object> answer;
    try {
      answer = service.answer(exchange);
    } catch (BadParameter bad) {
      answer = Exchanges.status(BAD_PARAMETER, bad.getMessage());
    }
    Exchanges.sendJson(exchange, 200, answer);
  }

  private Map<String, Object> upload(HttpExchange exchange) throws IOException {
    Map<?, ?> body = jsonBody(exchange);
    String key = key(body.get("key"));
    long date = whole("date", body.get("date"));
    if (!(body.get("sites") instanceof List)) {
      throw new BadParameter("sites is missing");
    }
    List<Map<String, Object>> sites = new ArrayList<>();
    for (Object item : (List<?>) body.get("sites")) {
      if (!(item instanceof Map<?, ?> site) || !(site.get("title") instanceof String) || !(site.get("address") instanceof String)
          || !(site.get("lat") instanceof Number) || !(site.get("lng") instanceof Number)) {
        throw new BadParameter("a site needs title, address, lat and lng");
      }
      Map<String, Object> kept = new LinkedHashMap<>();
      kept.put("title", site.get("title"));
      kept.put("address", site.get("address"));
      kept.put("lat", ((Number) site.get("lat")).doubleValue());
      kept.put("lng", ((Number) site.get("lng")).doubleValue());
      sites.add(kept);
    }
    routes.values().removeIf(route -> route.key().equals(key) && route.date() == date);
    Route route = new Route(nextId++, key, date, sites);
    routes.put(route.id(), route);
    Map<String, Object> answer = Exchanges.status(0, "ok");
    answer.put("id", route.id());
    return answer;
  }

  private Map<String, Object> page(HttpExchange exchange) {
    Map<String, String> query = Exchanges.query(exchange);
    String key = key(query.get("key"));
    long date = whole("date", query.get("date"));
    int page = page(query);
    List<Map<String, Object>> sites = List.of();
    for (Route route : routes.values()) {
      if (route.key().equals(key) && route.date() == date) {
        sites = route.sites();
      }
    }
    Map<String, Object> answer = Exchanges.status(0, "ok");
    answer.put("page", page);
    answer.put("pages", (sites.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    answer.put("total", sites.size());
    answer.put("sites", pageOf(sites, page));
    return answer;
  }

  private Map<String, Object> past(HttpExchange exchange) {
    Map<String, String> query = Exchanges.query(exchange);
    long before = whole("before", query.get("before"));
    int page = page(query);
    List<Long> ids = new ArrayList<>();
    for (Route route : routes.values()) {
      if (route.date() < before) {
        ids.add(route.id());
      }
    }
    Map<String, Object> answer = Exchanges.status(0, "ok");
    answer.put("page", page);
    answer.put("ids", pageOf(ids, page));
    return answer;
  }

  private Map<String, Object> delete(HttpExchange exchange) throws IOException {
    Map<?, ?> body = jsonBody(exchange);
    if (!(body.get("ids") instanceof List)) {
      throw new BadParameter("ids is missing");
    }
    List<Long> ids = new ArrayList<>();
    for (Object id : (List<?>) body.get("ids")) {
      ids.add(whole("ids", id));
    }
    int deleted = 0;
    for (Iterator<Long> iterator = routes.keySet().iterator(); iterator.hasNext(); ) {
      if (ids.contains(iterator.next())) {
        iterator.remove();
        deleted++;
      }
    }
    Map<String, Object> answer = Exchanges.status(0, "ok");
    answer.put("deleted", deleted);
    return answer;
  }

  private static Map<?, ?> jsonBody(HttpExchange exchange) throws IOException {
    try {
      Object body = Json.parse(Exchanges.body(exchange));
      if (body instanceof Map<?, ?> object) {
        return object;
      }
    } catch (IllegalArgumentException e) {
      throw new BadParameter("the body is not JSON: " + e.getMessage());
    }
    throw new BadParameter("the body is not a JSON object");
  }

  private static String key(Object key) {
    if (!(key instanceof String text) || text.isBlank()) {
      throw new BadParameter("key is missing");
    }
    return text;
  }

  /** A whole number from a JSON body (Long) or a query (text). */
  private static long whole(String name, Object value) {
    if (value instanceof Long number) {
      return number;
    }
    if (value instanceof String text) {
      try {
        return Long.parseLong(text.trim());
      } catch (NumberFormatException e) {
        // answered below
      }
    }
    throw new BadParameter(name + " is missing or not a whole number");
  }

  private static int page(Map<String, String> query) {
    long page = whole("page", query.get("page"));
    if (page < 1 || page > Integer.MAX_VALUE) {
      throw new BadParameter("page starts at 1");
    }
    return (int) page;
  }

  /** Page `page` (from 1) of items; empty past the last page. */
  private static <T> List<T> pageOf(List<T> items, int page) {
    long from = (long) (page - 1) * PAGE_SIZE;
    if (from >= items.size()) {
      return List.of();
    }
    return new ArrayList<>(items.subList((int) from, (int) Math.min(items.size(), from + PAGE_SIZE)));
  }
}
