// Stand-in of the street-routing server (OSRM's route and table services) for runs and tests on
// this machine. Answers /osrm/route/v1/{profile}/{lng,lat;lng,lat} and
// /osrm/table/v1/{profile}/{coords}?sources=…&destinations=…&annotations=distance,duration with
// the JSON that utils/StreetRoutingHelper.kt parses, computed from the coordinates: the
// great-circle distance times a road factor, at an average speed per profile.
package cl.turismo.santabarbara.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers OSRM-style route and table requests from the coordinates alone, with no road network:
 * the distance is the haversine distance times a road factor (1.2 on foot, 1.35 otherwise), and
 * the duration is that distance over an average speed for the profile. handle checks the method,
 * the URL shape, the profile and the coordinates, then passes the request to route or table.
 * Errors come back as JSON with an OSRM-style code and a Spanish message.
 */
final class StreetRouting {
    /** Roads wind: the distance driven or walked is this much longer than the straight line. */
    static final double ROAD_FACTOR_DRIVING = 1.35;
    static final double ROAD_FACTOR_FOOT = 1.2;
    /** Average speeds in metres per second. */
    static final double SPEED_DRIVING = 50 / 3.6;
    static final double SPEED_CYCLING = 16 / 3.6;
    static final double SPEED_FOOT = 4.8 / 3.6;

    private StreetRouting() {
    }

    /** segments: the path after "osrm", e.g. [route, v1, driving, "-72.02,-37.66;-72.01,-37.67"]. */
    static Http.Reply handle(Http.Request req, List<String> segments) {
        if (!req.method.equals("GET")) return error(405, "InvalidUrl", "Solo se admite GET.");
        if (segments.size() != 4 || !segments.get(1).equals("v1")) {
            return error(400, "InvalidUrl", "URL inválida: use /route/v1/{perfil}/{coordenadas} o /table/v1/{perfil}/{coordenadas}.");
        }
        String service = segments.get(0);
        String profile = segments.get(2).toLowerCase(Locale.ROOT);
        if (speedOf(profile) < 0) return error(400, "InvalidOptions", "Perfil desconocido: " + profile);
        String coords = segments.get(3);
        if (coords.endsWith(".json")) coords = coords.substring(0, coords.length() - 5);
        List<double[]> points;
        try {
            points = parseCoordinates(coords);
        } catch (IllegalArgumentException e) {
            return error(400, "InvalidQuery", e.getMessage());
        }
        switch (service) {
            case "route":
                return route(profile, points);
            case "table":
                return table(req, profile, points);
            default:
                return error(400, "InvalidService", "Servicio desconocido: " + service);
        }
    }

    private static Http.Reply route(String profile, List<double[]> points) {
        if (points.size() < 2) return error(400, "InvalidQuery", "Se necesitan al menos dos coordenadas.");
        JsonArray legs = new JsonArray();
        double totalDistance = 0, totalDuration = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            double d = roadDistance(profile, points.get(i), points.get(i + 1));
            double t = duration(profile, d);
            JsonObject leg = new JsonObject();
            leg.addProperty("distance", round1(d));
            leg.addProperty("duration", round1(t));
            leg.addProperty("weight", round1(t));
            leg.addProperty("summary", "");
            leg.add("steps", new JsonArray());
            legs.add(leg);
            totalDistance += d;
            totalDuration += t;
        }
        // Unlike OSRM, which returns an encoded route geometry by default, this route object has
        // no geometry, so a client cannot draw a path from it.
        JsonObject route = new JsonObject();
        route.addProperty("distance", round1(totalDistance));
        route.addProperty("duration", round1(totalDuration));
        route.addProperty("weight", round1(totalDuration));
        route.addProperty("weight_name", "routability");
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject out = new JsonObject();
        out.addProperty("code", "Ok");
        out.add("routes", routes);
        out.add("waypoints", waypoints(points, null));
        return Http.Reply.json(out);
    }

    private static Http.Reply table(Http.Request req, String profile, List<double[]> points) {
        List<Integer> sources, destinations;
        try {
            sources = indexes(req.q("sources"), points.size());
            destinations = indexes(req.q("destinations"), points.size());
        } catch (IllegalArgumentException e) {
            return error(400, "InvalidOptions", e.getMessage());
        }
        String annotations = req.q("annotations") == null ? "duration" : req.q("annotations");
        boolean withDistance = annotations.contains("distance");
        boolean withDuration = annotations.contains("duration");
        JsonArray durations = new JsonArray();
        JsonArray distances = new JsonArray();
        for (int s : sources) {
            JsonArray durRow = new JsonArray();
            JsonArray distRow = new JsonArray();
            for (int d : destinations) {
                double meters = s == d ? 0 : roadDistance(profile, points.get(s), points.get(d));
                distRow.add(round1(meters));
                durRow.add(round1(duration(profile, meters)));
            }
            durations.add(durRow);
            distances.add(distRow);
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", "Ok");
        if (withDuration) out.add("durations", durations);
        if (withDistance) out.add("distances", distances);
        out.add("sources", waypoints(points, sources));
        out.add("destinations", waypoints(points, destinations));
        return Http.Reply.json(out);
    }

    /**
     * OSRM measures along the road graph; this method scales the straight line instead. For
     * example, 1000 m straight by car gives 1350 m, which at 50/3.6 m/s takes 97.2 s. On foot the
     * same line gives 1200 m and 900 s.
     */
    static double roadDistance(String profile, double[] a, double[] b) {
        double straight = Store.haversineMeters(a[1], a[0], b[1], b[0]);
        double factor = isFoot(profile) ? ROAD_FACTOR_FOOT : ROAD_FACTOR_DRIVING;
        return straight * factor;
    }

    static double duration(String profile, double meters) {
        return meters / speedOf(profile);
    }

    private static boolean isFoot(String profile) {
        return profile.equals("foot") || profile.equals("walking") || profile.equals("walk");
    }

    private static double speedOf(String profile) {
        switch (profile) {
            case "driving":
            case "car":
                return SPEED_DRIVING;
            case "cycling":
            case "bike":
            case "bicycle":
                return SPEED_CYCLING;
            case "foot":
            case "walking":
            case "walk":
                return SPEED_FOOT;
            default:
                return -1;
        }
    }

    /** "lng,lat;lng,lat;…" → [lng, lat] pairs, checked for range. */
    static List<double[]> parseCoordinates(String text) {
        List<double[]> out = new ArrayList<>();
        for (String pair : text.split(";")) {
            String[] parts = pair.split(",");
            if (parts.length != 2) throw new IllegalArgumentException("Coordenada inválida: '" + pair + "'");
            double lng, lat;
            try {
                lng = Double.parseDouble(parts[0].trim());
                lat = Double.parseDouble(parts[1].trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Coordenada inválida: '" + pair + "'");
            }
            if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                throw new IllegalArgumentException("Coordenada fuera de rango: '" + pair + "'");
            }
            out.add(new double[]{lng, lat});
        }
        if (out.isEmpty()) throw new IllegalArgumentException("Sin coordenadas.");
        return out;
    }

    private static List<Integer> indexes(String param, int count) {
        List<Integer> out = new ArrayList<>();
        if (param == null || param.equals("all")) {
            for (int i = 0; i < count; i++) out.add(i);
            return out;
        }
        for (String s : param.split(";")) {
            int i;
            try {
                i = Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Índice inválido: '" + s + "'");
            }
            if (i < 0 || i >= count) throw new IllegalArgumentException("Índice fuera de rango: " + i);
            out.add(i);
        }
        return out;
    }

    private static JsonArray waypoints(List<double[]> points, List<Integer> which) {
        JsonArray out = new JsonArray();
        List<Integer> idx = which;
        if (idx == null) {
            idx = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) idx.add(i);
        }
        for (int i : idx) {
            JsonObject w = new JsonObject();
            JsonArray loc = new JsonArray();
            loc.add(points.get(i)[0]);
            loc.add(points.get(i)[1]);
            w.add("location", loc);
            w.addProperty("name", "");
            // OSRM sets this to the distance from the given point to the snapped road point and
            // adds a hint; this stub gives 0 and no hint, because it never snaps to a road.
            w.addProperty("distance", 0);
            out.add(w);
        }
        return out;
    }

    private static double round1(double v) {
        return Math.round(v * 10.0) / 10.0;
    }

    private static Http.Reply error(int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return Http.Reply.json(status, o);
    }
}
