// Stand-in of the weather service (Open-Meteo's forecast call) for runs and tests on this machine.
// Answers /weather/v1/forecast?latitude=…&longitude=…&current=…&timezone=… with the "current"
// block that presentation/planner/TripPlannerViewModel.kt reads. The values are computed from the
// coordinates, the season and the hour of the request's time zone: the same place at the same
// hour always gives the same weather.
package cl.turismo.santabarbara.stubs;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Returns a deterministic imitation of the forecast service's reply, with no real weather data
 * behind it. handle checks the method, path, coordinates and time zone, rounds the local time down
 * to the quarter hour and passes it to compute. compute derives every condition from fixed
 * formulas plus a hash-based draw per place and day (and per place and hour), so repeated requests
 * within a slot get identical values. Only the variables named in "current" are written, and an
 * unknown variable name fails the whole request.
 */
final class Weather {
    private Weather() {
    }

    /** segments: the path after "weather", e.g. [v1, forecast]. */
    static Http.Reply handle(Http.Request req, List<String> segments) {
        if (!req.method.equals("GET")) return error(405, "Solo se admite GET.");
        if (segments.size() != 2 || !segments.get(0).equals("v1") || !segments.get(1).equals("forecast")) {
            return error(404, "Ruta desconocida: use /v1/forecast");
        }
        Double lat = req.qDouble("latitude");
        Double lng = req.qDouble("longitude");
        if (lat == null || lng == null) return error(400, "Faltan los parámetros latitude y longitude.");
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) return error(400, "Coordenadas fuera de rango.");
        ZoneId zone;
        String tz = req.q("timezone");
        try {
            // In this stub, timezone=auto always resolves to America/Santiago whatever the
            // coordinates, whereas Open-Meteo picks the time zone of the requested location.
            zone = tz == null || tz.equalsIgnoreCase("GMT") || tz.equalsIgnoreCase("UTC") ? ZoneId.of("UTC")
                    : tz.equalsIgnoreCase("auto") ? ZoneId.of("America/Santiago") : ZoneId.of(tz);
        } catch (RuntimeException e) {
            return error(400, "Zona horaria inválida: " + tz);
        }
        ZonedDateTime local = Instant.ofEpochMilli(Store.now()).atZone(zone);
        // Values hold for the quarter hour, as the real service's "current" block does.
        ZonedDateTime slot = local.withSecond(0).withNano(0).withMinute(local.getMinute() / 15 * 15);
        Conditions c = compute(lat, lng, slot);

        JsonObject out = new JsonObject();
        out.addProperty("latitude", Math.round(lat * 1000) / 1000.0);
        out.addProperty("longitude", Math.round(lng * 1000) / 1000.0);
        // The generation time is a fixed number here, while Open-Meteo reports how long it
        // actually took.
        out.addProperty("generationtime_ms", 0.05);
        out.addProperty("utc_offset_seconds", slot.getOffset().getTotalSeconds());
        out.addProperty("timezone", zone.getId().equals("UTC") ? "GMT" : zone.getId());
        out.addProperty("timezone_abbreviation", slot.format(DateTimeFormatter.ofPattern("zzz")));
        out.addProperty("elevation", Math.round(c.elevation));
        String current = req.q("current");
        if (current != null) {
            JsonObject units = new JsonObject();
            JsonObject values = new JsonObject();
            String time = slot.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"));
            units.addProperty("time", "iso8601");
            units.addProperty("interval", "seconds");
            values.addProperty("time", time);
            values.addProperty("interval", 900);
            for (String name : current.split(",")) {
                name = name.trim();
                if (name.isEmpty()) continue;
                switch (name) {
                    case "temperature_2m":
                        units.addProperty(name, "°C");
                        values.addProperty(name, c.temperature);
                        break;
                    case "apparent_temperature":
                        units.addProperty(name, "°C");
                        values.addProperty(name, c.apparent);
                        break;
                    case "relative_humidity_2m":
                        units.addProperty(name, "%");
                        values.addProperty(name, c.humidity);
                        break;
                    case "is_day":
                        units.addProperty(name, "");
                        values.addProperty(name, c.isDay ? 1 : 0);
                        break;
                    case "precipitation":
                        units.addProperty(name, "mm");
                        values.addProperty(name, c.precipitation);
                        break;
                    case "weather_code":
                        units.addProperty(name, "wmo code");
                        values.addProperty(name, c.weatherCode);
                        break;
                    case "cloud_cover":
                        units.addProperty(name, "%");
                        values.addProperty(name, c.cloudCover);
                        break;
                    case "wind_speed_10m":
                        units.addProperty(name, "km/h");
                        values.addProperty(name, c.windKmh);
                        break;
                    case "wind_direction_10m":
                        units.addProperty(name, "°");
                        values.addProperty(name, c.windDirection);
                        break;
                    default:
                        return error(400, "Variable desconocida: " + name);
                }
            }
            out.add("current_units", units);
            out.add("current", values);
        }
        return Http.Reply.json(out);
    }

    static final class Conditions {
        double temperature, apparent, precipitation, windKmh, elevation;
        int humidity, weatherCode, cloudCover, windDirection;
        boolean isDay;
    }

    /** Weather at a place and local time: season and daily cycle, plus a per-place, per-day draw. */
    static Conditions compute(double lat, double lng, ZonedDateTime local) {
        Conditions c = new Conditions();
        // Further east in the Biobío means higher up towards the Andes.
        c.elevation = Math.max(100, Math.min(2500, 210 + (lng + 72.021) * 1270));
        int dayOfYear = local.getDayOfYear();
        double hour = local.getHour() + local.getMinute() / 60.0;
        // Southern hemisphere: warmest around mid-January (day 15), coldest in mid-July.
        double seasonal = Math.cos(2 * Math.PI * (dayOfYear - 15) / 365.0) * (lat < 0 ? 1 : -1);
        double base = 27 - Math.abs(lat) * 0.35 + seasonal * 8 - c.elevation * 0.0065;
        double diurnal = Math.cos(2 * Math.PI * (hour - 15) / 24.0) * 6.5;
        long dayKey = local.toLocalDate().toEpochDay();
        double draw = noise(lat, lng, dayKey);           // 0..1, fixed for the place and the day
        double hourDraw = noise(lat, lng, dayKey * 24 + local.getHour());
        c.temperature = round1(base + diurnal + (draw - 0.5) * 4);
        c.isDay = hour >= 7 && hour < 21 - (seasonal < 0 ? 2 : 0);
        if (draw < 0.45) {
            c.weatherCode = hourDraw < 0.5 ? 0 : 1;
        } else if (draw < 0.7) {
            c.weatherCode = hourDraw < 0.5 ? 2 : 3;
        } else if (draw < 0.78) {
            c.weatherCode = 45;
        } else if (draw < 0.92) {
            c.weatherCode = hourDraw < 0.5 ? 61 : 63;
        } else {
            c.weatherCode = 80;
        }
        boolean rain = c.weatherCode >= 51;
        c.cloudCover = c.weatherCode == 0 ? 5 : c.weatherCode == 1 ? 25 : c.weatherCode == 2 ? 55 : c.weatherCode == 3 ? 90 : 100;
        c.precipitation = rain ? round1(0.4 + hourDraw * (c.weatherCode == 63 || c.weatherCode == 80 ? 4 : 1.5)) : 0.0;
        int humidity = (int) Math.round(72 - (c.temperature - 12) * 1.6 + (rain ? 18 : 0) + (c.weatherCode == 45 ? 20 : 0));
        c.humidity = Math.max(18, Math.min(100, humidity));
        c.windKmh = round1(4 + draw * 14 + hourDraw * 6 + c.elevation * 0.004);
        c.windDirection = (int) Math.round(hourDraw * 359);
        c.apparent = round1(c.temperature - c.windKmh * 0.08 + (c.humidity > 70 && c.temperature > 24 ? 2 : 0));
        return c;
    }

    private static double noise(double lat, double lng, long key) {
        long h = Double.doubleToLongBits(Math.round(lat * 100) / 100.0) * 31 + Double.doubleToLongBits(Math.round(lng * 100) / 100.0);
        h = h * 1_000_003L + key;
        h ^= (h >>> 33);
        h *= 0xff51afd7ed558ccdL;
        h ^= (h >>> 33);
        h *= 0xc4ceb9fe1a85ec53L;
        h ^= (h >>> 33);
        return (h >>> 11) / (double) (1L << 53);
    }

    private static double round1(double v) {
        return Math.round(v * 10.0) / 10.0;
    }

    private static Http.Reply error(int status, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("reason", reason);
        return Http.Reply.json(status, o);
    }
}
