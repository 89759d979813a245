// Stand-in of the tourism API (every endpoint of the app's data/remote/TurismoApiService under
// /api/v1/) for runs and tests on this machine. Every answer is computed from the stored data
// (Store, seeded from stubs/data/seed.json) and the request, with the API's rules: password
// login, Bearer tokens, roles (turista, prestador, admin, superadmin), business status (only
// APROBADO is public), review and post moderation, passport visits/badges/wishlist per user,
// metric hits, uploads, photo quotas. JSON keys are those of the app's DTOs (@SerializedName).
// Errors answer a plain-text message in Spanish.
package cl.turismo.santabarbara.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Serves the tourism API's endpoints from the shared store. handle locks the store for the whole
 * request, and route chooses a handler from the path segments; get, post and patch answer 405 for
 * other methods, and unmatched paths end in 404. Handlers find the caller from Bearer tokens
 * issued at registration or login, check roles and business status, then read or change the
 * store's records and build replies with the JSON helpers at the end. Ratings, badge progress,
 * month views and metric totals are recomputed from the records on every request that shows them.
 */
final class TourismApi {
    static final Set<String> ROLES = Set.of("turista", "prestador", "admin", "superadmin");
    static final Set<String> BUSINESS_STATUSES = Set.of("PENDIENTE", "APROBADO", "RECHAZADO", "SUSPENDIDO");
    static final Set<String> REVIEW_STATUSES = Set.of("PENDIENTE", "APROBADO", "RECHAZADO");
    static final Set<String> POST_STATUSES = Set.of("PENDIENTE", "PUBLICADO", "RECHAZADO");
    static final Set<String> POST_TYPES = Set.of("evento", "promo", "noticia", "aviso");
    /** A check-in by business (not by QR) must come from within this distance of it. */
    static final double CHECK_IN_RADIUS_METERS = 300;
    static final ZoneId ZONE = ZoneId.of("America/Santiago");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private final Store store;
    /** Scheme, host and port of this server, without a trailing slash (absolute image URLs). */
    private final String origin;
    private final Map<Integer, byte[]> apkCache = new HashMap<>();

    TourismApi(Store store, String origin) {
        this.store = store;
        this.origin = origin;
    }

    // =====================================================================================
    // Dispatch
    // =====================================================================================

    /** segments: the path after "api/v1". */
    Http.Reply handle(Http.Request req, List<String> s) {
        synchronized (store) {
            return route(req, s, req.method);
        }
    }

    private Http.Reply route(Http.Request req, List<String> s, String m) {
        String a = s.size() > 0 ? s.get(0) : "";
        int n = s.size();
        switch (a) {
            case "auth":
                if (n == 2) {
                    switch (s.get(1)) {
                        case "register": return post(m, () -> register(req));
                        case "login": return post(m, () -> login(req));
                        case "google": return post(m, () -> googleLogin(req));
                        default: break;
                    }
                }
                break;
            case "public":
                if (n < 2) break;
                switch (s.get(1)) {
                    case "map-pins": if (n == 2) return get(m, () -> mapPins()); break;
                    case "explore": if (n == 2) return get(m, () -> explore(req)); break;
                    case "app-version": if (n == 2) return get(m, () -> appVersion()); break;
                    case "app-download": if (n == 2) return get(m, () -> apkOf(newestVersion())); break;
                    case "emergencies": if (n == 2) return get(m, () -> emergencies()); break;
                    case "posts":
                        if (n == 2) return get(m, () -> publicPosts(req));
                        if (n == 3 && s.get(2).equals("slider")) return get(m, () -> sliderPosts());
                        if (n == 3) return get(m, () -> publicPost(s.get(2)));
                        break;
                    case "metrics":
                        if (n == 3 && s.get(2).equals("hit")) return post(m, () -> metricHit(req));
                        break;
                    case "reviews":
                        if (n == 3 && s.get(2).equals("latest")) return get(m, () -> latestReviews(req));
                        if (n == 4 && s.get(2).equals("business")) return get(m, () -> businessReviews(s.get(3)));
                        break;
                    case "businesses":
                        if (n == 3) return get(m, () -> publicBusiness(s.get(2)));
                        break;
                    default: break;
                }
                break;
            case "downloads":
                if (n == 2) return get(m, () -> apkByFile(s.get(1)));
                break;
            case "businesses":
                if (n == 2 && s.get(1).equals("categories")) return get(m, () -> categories());
                if (n == 2 && s.get(1).equals("me")) {
                    if (m.equals("GET")) return myBusiness(req);
                    if (m.equals("PUT") || m.equals("PATCH")) return updateMyBusiness(req);
                    return notAllowed();
                }
                if (n == 3 && s.get(1).equals("me") && s.get(2).equals("images")) return post(m, () -> addBusinessImage(req));
                if (n == 3 && s.get(1).equals("admin") && s.get(2).equals("all")) return get(m, () -> adminBusinesses(req));
                if (n == 4 && s.get(1).equals("admin") && s.get(2).equals("metrics") && s.get(3).equals("overview")) {
                    return get(m, () -> adminMetricsOverview(req));
                }
                if (n == 4 && s.get(1).equals("admin") && s.get(3).equals("assign-provider")) {
                    return patch(m, () -> assignProvider(req, s.get(2)));
                }
                if (n == 3) {
                    switch (s.get(2)) {
                        case "status": return patch(m, () -> businessStatus(req, s.get(1)));
                        case "verify": return patch(m, () -> businessVerify(req, s.get(1)));
                        case "must-see": return patch(m, () -> businessMustSee(req, s.get(1)));
                        default: break;
                    }
                }
                break;
            case "reviews":
                if (n == 1) return post(m, () -> createReview(req));
                if (n == 3 && s.get(1).equals("admin") && s.get(2).equals("counts")) return get(m, () -> adminReviewCounts(req));
                if (n == 3 && s.get(1).equals("admin") && s.get(2).equals("all")) return get(m, () -> adminReviews(req));
                if (n == 4 && s.get(1).equals("admin") && s.get(3).equals("status")) return patch(m, () -> adminReviewStatus(req, s.get(2)));
                if (n == 3 && s.get(1).equals("admin")) {
                    if (m.equals("DELETE")) return adminDeleteReview(req, s.get(2));
                    return notAllowed();
                }
                break;
            case "passport":
                if (n == 2 && s.get(1).equals("visits")) {
                    if (m.equals("GET")) return passportVisits(req);
                    if (m.equals("POST")) return registerVisit(req);
                    return notAllowed();
                }
                if (n == 2 && s.get(1).equals("summary")) return get(m, () -> passportSummary(req));
                if (n == 2 && s.get(1).equals("badges")) return get(m, () -> passportBadges(req));
                if (n == 2 && s.get(1).equals("map")) return get(m, () -> passportMap(req));
                if (n == 2 && s.get(1).equals("wishlist")) return get(m, () -> passportWishlist(req));
                if (n == 3 && s.get(1).equals("wishlist") && s.get(2).equals("toggle")) return post(m, () -> toggleWishlist(req));
                break;
            case "posts":
                if (n == 1) return post(m, () -> createPost(req));
                if (n == 3 && s.get(1).equals("admin") && s.get(2).equals("all")) return get(m, () -> adminPosts(req));
                if (n == 4 && s.get(1).equals("admin") && s.get(3).equals("status")) return patch(m, () -> adminPostStatus(req, s.get(2)));
                break;
            case "upload":
                if (n == 1) return post(m, () -> upload(req));
                break;
            case "users":
                if (n == 3 && s.get(1).equals("admin") && s.get(2).equals("all")) return get(m, () -> adminUsers(req));
                if (n == 4 && s.get(1).equals("admin") && s.get(3).equals("status")) return patch(m, () -> adminUserStatus(req, s.get(2)));
                if (n == 3 && s.get(1).equals("admin")) {
                    if (m.equals("PUT") || m.equals("PATCH")) return adminUserRole(req, s.get(2));
                    return notAllowed();
                }
                break;
            default:
                break;
        }
        throw new Http.HttpError(404, "Ruta no encontrada: /api/v1/" + String.join("/", s));
    }

    private interface Action {
        Http.Reply run();
    }

    private static Http.Reply get(String method, Action a) {
        return method.equals("GET") || method.equals("HEAD") ? a.run() : notAllowed();
    }

    private static Http.Reply post(String method, Action a) {
        return method.equals("POST") ? a.run() : notAllowed();
    }

    private static Http.Reply patch(String method, Action a) {
        return method.equals("PATCH") || method.equals("PUT") ? a.run() : notAllowed();
    }

    private static Http.Reply notAllowed() {
        throw new Http.HttpError(405, "Método no permitido en esta ruta.");
    }

    // =====================================================================================
    // Sessions and roles
    // =====================================================================================

    private Store.User currentUser(Http.Request req) {
        String auth = req.header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String userId = store.tokens.get(auth.substring(7).trim());
        return store.userById(userId);
    }

    private Store.User requireUser(Http.Request req) {
        Store.User u = currentUser(req);
        if (u == null) throw new Http.HttpError(401, "Debes iniciar sesión para continuar.");
        if (!u.active) throw new Http.HttpError(403, "Tu cuenta está suspendida. Contacta a la administración.");
        return u;
    }

    private Store.User requireAdmin(Http.Request req) {
        Store.User u = requireUser(req);
        if (!isAdmin(u)) throw new Http.HttpError(403, "Acceso denegado: esta acción es solo para administradores.");
        return u;
    }

    private static boolean isAdmin(Store.User u) {
        return u != null && (u.role.equalsIgnoreCase("admin") || u.role.equalsIgnoreCase("superadmin"));
    }

    private Http.Reply authReply(int status, Store.User u) {
        String token = "stub-at-" + UUID.randomUUID();
        store.tokens.put(token, u.id);
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", token);
        o.addProperty("refreshToken", "stub-rt-" + UUID.randomUUID());
        o.addProperty("tokenType", "Bearer");
        o.add("user", userJson(u));
        return Http.Reply.json(status, o);
    }

    private Http.Reply register(Http.Request req) {
        JsonObject b = req.json();
        String email = str(b, "email");
        String password = str(b, "password");
        String role = str(b, "role") == null ? "turista" : str(b, "role").toLowerCase(Locale.ROOT);
        if (email == null || !EMAIL.matcher(email.trim()).matches()) throw new Http.HttpError(400, "Ingresa un correo electrónico válido.");
        if (password == null || password.length() < 6) throw new Http.HttpError(400, "La contraseña debe tener al menos 6 caracteres.");
        if (!role.equals("turista") && !role.equals("prestador")) {
            throw new Http.HttpError(400, "Rol no permitido para el registro: elige turista o prestador.");
        }
        if (store.userByEmail(email) != null) throw new Http.HttpError(409, "Ya existe una cuenta registrada con ese correo.");
        Store.User u = new Store.User();
        u.id = store.newId("usr");
        u.email = email.trim().toLowerCase(Locale.ROOT);
        u.password = password;
        u.role = role;
        u.preferredCity = str(b, "preferredCity");
        u.fullName = str(b, "fullName");
        u.active = true;
        u.createdAt = Store.now();
        store.data.users.add(u);
        return authReply(201, u);
    }

    private Http.Reply login(Http.Request req) {
        JsonObject b = req.json();
        String email = str(b, "email");
        String password = b.has("password") && !b.get("password").isJsonNull() ? b.get("password").getAsString() : null;
        if (email == null || password == null || password.isEmpty()) throw new Http.HttpError(400, "Ingresa tu correo y tu contraseña.");
        Store.User u = store.userByEmail(email);
        if (u == null || u.password == null || !u.password.equals(password)) {
            throw new Http.HttpError(401, "Correo o contraseña incorrectos.");
        }
        if (!u.active) throw new Http.HttpError(403, "Tu cuenta está suspendida. Contacta a la administración.");
        return authReply(200, u);
    }

    private Http.Reply googleLogin(Http.Request req) {
        JsonObject b = req.json();
        GoogleIdTokens.Identity id = GoogleIdTokens.verify(str(b, "idToken"));
        if (id == null) throw new Http.HttpError(401, "Token de Google inválido o expirado. Vuelve a iniciar sesión con Google.");
        Store.User u = store.userByEmail(id.email);
        if (u != null) {
            if (!u.active) throw new Http.HttpError(403, "Tu cuenta está suspendida. Contacta a la administración.");
            if (u.fullName == null && id.name != null) u.fullName = id.name;
            return authReply(200, u);
        }
        String role = str(b, "role") == null ? "turista" : str(b, "role").toLowerCase(Locale.ROOT);
        if (!role.equals("turista") && !role.equals("prestador")) {
            throw new Http.HttpError(400, "Rol no permitido para el registro: elige turista o prestador.");
        }
        u = new Store.User();
        u.id = store.newId("usr");
        u.email = id.email.toLowerCase(Locale.ROOT);
        u.role = role;
        u.fullName = id.name;
        u.avatarUrl = id.picture;
        u.active = true;
        u.createdAt = Store.now();
        store.data.users.add(u);
        return authReply(201, u);
    }

    // =====================================================================================
    // Public catalogue
    // =====================================================================================

    private Http.Reply categories() {
        List<Store.Category> list = new ArrayList<>(store.data.categories);
        list.sort(Comparator.comparingInt(c -> c.order));
        JsonArray out = new JsonArray();
        for (Store.Category c : list) out.add(categoryJson(c));
        return Http.Reply.json(out);
    }

    private List<Store.Business> approved() {
        List<Store.Business> out = new ArrayList<>();
        for (Store.Business b : store.data.businesses) if ("APROBADO".equals(b.status)) out.add(b);
        return out;
    }

    private Http.Reply explore(Http.Request req) {
        String term = req.q("search_term");
        String categorySlug = req.q("category_slug");
        String city = req.q("city");
        String communeId = req.q("commune_id");
        Double lat = req.qDouble("lat");
        Double lng = req.qDouble("lng");
        Double radiusKm = req.qDouble("radius_km");
        String sortBy = req.q("sort_by");
        int page = Math.max(1, req.qInt("page", 1));
        int limit = Math.max(1, Math.min(100, req.qInt("limit", 20)));
        boolean located = lat != null && lng != null;

        Map<String, Double> distance = new HashMap<>();
        List<Store.Business> list = new ArrayList<>();
        for (Store.Business b : approved()) {
            if (term != null && !matchesTerm(b, term)) continue;
            if (categorySlug != null && !hasCategory(b, categorySlug)) continue;
            if (city != null && !Store.fold(b.commune).equals(Store.fold(city))) continue;
            if (communeId != null && !communeId(b.commune).equals(communeId(communeId))) continue;
            if (located) {
                double d = Store.haversineMeters(lat, lng, b.latitude, b.longitude);
                if (radiusKm != null && radiusKm > 0 && d > radiusKm * 1000) continue;
                distance.put(b.id, d);
            }
            list.add(b);
        }
        Comparator<Store.Business> byDistance = Comparator.comparingDouble(b -> distance.getOrDefault(b.id, Double.MAX_VALUE));
        Comparator<Store.Business> byName = Comparator.comparing(b -> Store.fold(b.name));
        String sort = sortBy == null ? "" : sortBy.toLowerCase(Locale.ROOT);
        Comparator<Store.Business> order;
        switch (sort) {
            case "distance":
            case "nearest":
            case "proximity":
                order = byDistance.thenComparing(byName);
                break;
            case "most_visited_month":
            case "most_visited":
            case "popular":
                order = Comparator.<Store.Business>comparingInt(b -> -monthViews(b)).thenComparing(byDistance).thenComparing(byName);
                break;
            case "rating":
            case "best_rated":
                order = Comparator.<Store.Business>comparingDouble(b -> -averageRating(b.id)).thenComparing(byName);
                break;
            case "name":
            case "alphabetical":
                order = byName;
                break;
            case "newest":
            case "recent":
                order = Comparator.<Store.Business>comparingLong(b -> -b.createdAt).thenComparing(byName);
                break;
            default:
                order = Comparator.<Store.Business>comparingInt(b -> b.featured ? 0 : 1).thenComparing(byDistance).thenComparing(byName);
                break;
        }
        list.sort(order);
        int total = list.size();
        int from = Math.min(total, (page - 1) * limit);
        int to = Math.min(total, from + limit);
        JsonArray data = new JsonArray();
        for (Store.Business b : list.subList(from, to)) data.add(businessJson(b, distance.get(b.id), false));
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.addProperty("total", total);
        out.addProperty("page", page);
        out.addProperty("limit", limit);
        out.addProperty("totalPages", (total + limit - 1) / limit);
        return Http.Reply.json(out);
    }

    private boolean matchesTerm(Store.Business b, String term) {
        StringBuilder hay = new StringBuilder();
        hay.append(b.name).append(' ').append(nz(b.description)).append(' ').append(nz(b.commune)).append(' ').append(nz(b.address));
        for (String slug : b.categories) {
            Store.Category c = store.category(slug);
            hay.append(' ').append(slug).append(' ').append(c == null ? "" : c.name);
        }
        String text = Store.fold(hay.toString());
        for (String word : Store.fold(term).split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word)) return false;
        }
        return true;
    }

    private boolean hasCategory(Store.Business b, String slugOrId) {
        for (String slug : b.categories) {
            Store.Category c = store.category(slug);
            if (slug.equalsIgnoreCase(slugOrId) || (c != null && c.id.equals(slugOrId))) return true;
        }
        return false;
    }

    private Http.Reply mapPins() {
        JsonArray out = new JsonArray();
        for (Store.Business b : approved()) {
            JsonObject o = new JsonObject();
            Store.Category c = mainCategory(b);
            add(o, "id", b.id);
            add(o, "name", b.name);
            add(o, "slug", b.slug);
            add(o, "description", b.description);
            add(o, "lat", b.latitude);
            add(o, "lng", b.longitude);
            add(o, "category_icon", c == null ? null : c.icon);
            add(o, "category_name", c == null ? null : c.name);
            add(o, "category_slug", c == null ? null : c.slug);
            add(o, "category_color", c == null ? null : c.color);
            add(o, "commune_name", b.commune);
            add(o, "region_name", "Biobío");
            add(o, "address", b.address);
            add(o, "phone", b.phone);
            add(o, "whatsapp", b.whatsapp);
            add(o, "cover_image", abs(coverOf(b)));
            add(o, "is_featured", b.featured);
            add(o, "is_verified", b.verified);
            add(o, "is_must_see", b.mustSee);
            add(o, "is_seasonal_closed", b.seasonalClosed);
            add(o, "seasonal_reopen_info", b.seasonalReopenInfo);
            o.add("hours", hoursJson(b));
            Store.Post ev = activeEventOf(b);
            if (ev != null) {
                JsonObject e = new JsonObject();
                add(e, "id", ev.id);
                add(e, "title", ev.title);
                add(e, "content", ev.content);
                add(e, "image_url", abs(ev.imageUrl));
                add(e, "start_date", ev.startDate);
                add(e, "end_date", ev.endDate);
                o.add("activeEvent", e);
            }
            out.add(o);
        }
        return Http.Reply.json(out);
    }

    /** The business's published event that runs now or starts within 24 hours (the earliest). */
    private Store.Post activeEventOf(Store.Business b) {
        long now = Store.now();
        Store.Post best = null;
        long bestStart = Long.MAX_VALUE;
        for (Store.Post p : store.data.posts) {
            if (!b.id.equals(p.businessId) || !"PUBLICADO".equals(p.status) || !"evento".equalsIgnoreCase(p.type)) continue;
            Long start = parseInstant(p.startDate);
            Long end = parseInstant(p.endDate);
            if (start == null) continue;
            long until = end != null ? end : start + 3 * 3_600_000L;
            if (until < now || start > now + 24 * 3_600_000L) continue;
            if (start < bestStart) {
                best = p;
                bestStart = start;
            }
        }
        return best;
    }

    private Http.Reply publicBusiness(String slugOrId) {
        Store.Business b = store.businessBySlugOrId(slugOrId);
        if (b == null || !"APROBADO".equals(b.status)) throw new Http.HttpError(404, "Comercio no encontrado.");
        return Http.Reply.json(businessJson(b, null, false));
    }

    private Http.Reply emergencies() {
        List<Store.Emergency> list = new ArrayList<>(store.data.emergencies);
        list.sort(Comparator.comparingInt(e -> e.order));
        JsonArray out = new JsonArray();
        for (Store.Emergency e : list) {
            JsonObject o = new JsonObject();
            add(o, "id", e.id);
            add(o, "key", e.key);
            add(o, "title", e.title);
            add(o, "subtitle", e.subtitle);
            add(o, "badge", e.badge);
            add(o, "short_code", e.shortCode);
            add(o, "local_phone", e.localPhone);
            add(o, "local_phone_label", e.localPhoneLabel);
            add(o, "secondary_phone", e.secondaryPhone);
            add(o, "secondary_phone_label", e.secondaryPhoneLabel);
            add(o, "address", e.address);
            add(o, "latitude", e.latitude);
            add(o, "longitude", e.longitude);
            add(o, "color_hex", e.colorHex);
            add(o, "icon_key", e.iconKey);
            out.add(o);
        }
        return Http.Reply.json(out);
    }

    // =====================================================================================
    // App version and its APK
    // =====================================================================================

    private Store.AppVersion newestVersion() {
        Store.AppVersion best = null;
        for (Store.AppVersion v : store.data.appVersions) if (best == null || v.versionCode > best.versionCode) best = v;
        if (best == null) throw new Http.HttpError(404, "No hay versiones publicadas.");
        return best;
    }

    private Http.Reply appVersion() {
        Store.AppVersion v = newestVersion();
        JsonObject o = new JsonObject();
        add(o, "version_code", v.versionCode);
        add(o, "version_name", v.versionName);
        add(o, "download_path", "downloads/" + v.file);
        add(o, "release_notes", v.releaseNotes);
        add(o, "is_mandatory", v.mandatory);
        add(o, "published_at", Store.iso(v.publishedAt));
        add(o, "file_size", apkBytes(v).length);
        return Http.Reply.json(o);
    }

    Http.Reply apkByFile(String file) {
        synchronized (store) {
            for (Store.AppVersion v : store.data.appVersions) if (v.file.equals(file)) return apkOf(v);
        }
        throw new Http.HttpError(404, "Archivo no encontrado: " + file);
    }

    Http.Reply newestApk() {
        synchronized (store) {
            return apkOf(newestVersion());
        }
    }

    private Http.Reply apkOf(Store.AppVersion v) {
        return new Http.Reply(200, "application/vnd.android.package-archive", apkBytes(v));
    }

    private byte[] apkBytes(Store.AppVersion v) {
        return apkCache.computeIfAbsent(v.versionCode, code -> Assets.apk(code, v.versionName));
    }

    // =====================================================================================
    // Posts
    // =====================================================================================

    private boolean isPublic(Store.Post p) {
        if (!"PUBLICADO".equals(p.status)) return false;
        if (p.businessId == null) return true;
        Store.Business b = store.businessById(p.businessId);
        return b != null && "APROBADO".equals(b.status);
    }

    private Http.Reply publicPosts(Http.Request req) {
        String type = req.q("type");
        String businessId = req.q("businessId");
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : store.data.posts) {
            if (!isPublic(p)) continue;
            if (type != null && !type.equalsIgnoreCase(p.type)) continue;
            if (businessId != null && !businessId.equals(p.businessId)) {
                Store.Business b = store.businessById(p.businessId);
                if (b == null || !b.slug.equals(businessId)) continue;
            }
            list.add(p);
        }
        list.sort(Comparator.comparingLong((Store.Post p) -> -p.createdAt));
        JsonArray out = new JsonArray();
        for (Store.Post p : list) out.add(postJson(p));
        return Http.Reply.json(out);
    }

    private Http.Reply sliderPosts() {
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : store.data.posts) if (p.inSlider && isPublic(p)) list.add(p);
        list.sort(Comparator.comparingInt((Store.Post p) -> p.sliderOrder).thenComparingLong(p -> -p.createdAt));
        JsonArray out = new JsonArray();
        for (Store.Post p : list) out.add(postJson(p));
        return Http.Reply.json(out);
    }

    private Http.Reply publicPost(String id) {
        Store.Post p = store.post(id);
        if (p == null || !isPublic(p)) throw new Http.HttpError(404, "Publicación no encontrada.");
        return Http.Reply.json(postJson(p));
    }

    private Http.Reply createPost(Http.Request req) {
        Store.User u = requireUser(req);
        if (!u.role.equalsIgnoreCase("prestador") && !isAdmin(u)) {
            throw new Http.HttpError(403, "Solo los prestadores pueden publicar.");
        }
        Store.Business b = store.businessOf(u);
        if (b == null) throw new Http.HttpError(404, "No tienes un comercio asociado a tu cuenta.");
        JsonObject body = req.json();
        String title = str(body, "title");
        String content = str(body, "content");
        if (title == null || content == null) throw new Http.HttpError(400, "El título y el contenido de la publicación son obligatorios.");
        String type = str(body, "type") == null ? "evento" : str(body, "type").toLowerCase(Locale.ROOT);
        if (!POST_TYPES.contains(type)) throw new Http.HttpError(400, "Tipo de publicación no válido: usa evento, promo, noticia o aviso.");
        Store.Post p = new Store.Post();
        p.id = store.newId("post");
        p.businessId = b.id;
        p.type = type;
        p.title = title;
        p.content = content;
        p.imageUrl = str(body, "imageUrl") != null ? str(body, "imageUrl") : str(body, "image_url");
        p.startDate = normalizeDate(str(body, "startDate") != null ? str(body, "startDate") : str(body, "start_date"), "inicio");
        p.endDate = normalizeDate(str(body, "endDate") != null ? str(body, "endDate") : str(body, "end_date"), "término");
        if (p.startDate != null && p.endDate != null && parseInstant(p.endDate) < parseInstant(p.startDate)) {
            throw new Http.HttpError(400, "La fecha de término no puede ser anterior a la de inicio.");
        }
        p.locationName = b.name;
        p.locationAddress = b.address;
        p.latitude = b.latitude;
        p.longitude = b.longitude;
        p.contactPhone = b.phone;
        // An approved business publishes at once; the posts of one still under review wait for moderation.
        p.status = "APROBADO".equals(b.status) ? "PUBLICADO" : "PENDIENTE";
        p.createdAt = Store.now();
        store.data.posts.add(p);
        JsonObject out = postJson(p);
        out.addProperty("message", p.status.equals("PUBLICADO")
                ? "Publicación creada y publicada."
                : "Publicación creada: se publicará cuando la administración apruebe tu comercio.");
        return Http.Reply.json(201, out);
    }

    // =====================================================================================
    // Metrics
    // =====================================================================================

    private Http.Reply metricHit(Http.Request req) {
        JsonObject body = req.json();
        String businessId = str(body, "businessId");
        String type = str(body, "type");
        if (businessId == null || type == null) throw new Http.HttpError(400, "Faltan businessId o type.");
        Store.Business b = store.businessBySlugOrId(businessId);
        if (b == null || !"APROBADO".equals(b.status)) throw new Http.HttpError(404, "Comercio no encontrado.");
        Store.MetricHit h = new Store.MetricHit();
        h.businessId = b.id;
        h.type = type.toLowerCase(Locale.ROOT);
        h.count = 1;
        h.at = Store.now();
        store.data.metricHits.add(h);
        JsonObject o = new JsonObject();
        o.addProperty("message", "Métrica registrada.");
        o.addProperty("businessId", b.id);
        o.addProperty("type", h.type);
        o.addProperty("count", store.hitCounts(b.id, Long.MIN_VALUE).getOrDefault(h.type, 0));
        return Http.Reply.json(201, o);
    }

    private long startOfMonth() {
        LocalDate first = Instant.ofEpochMilli(Store.now()).atZone(ZONE).toLocalDate().withDayOfMonth(1);
        return first.atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    private int monthViews(Store.Business b) {
        return store.hitCounts(b.id, startOfMonth()).getOrDefault("view", 0);
    }

    /** Hits grouped as the admin overview's totals (GlobalTotalsDto keys). */
    private static JsonObject totalsJson(Map<String, Integer> counts) {
        int views = 0, whatsapp = 0, calls = 0, map = 0, image = 0, social = 0, share = 0, other = 0;
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            String t = e.getKey();
            int c = e.getValue();
            if (t.equals("view") || t.equals("views")) views += c;
            else if (t.contains("whatsapp")) whatsapp += c;
            else if (t.contains("call") || t.contains("phone")) calls += c;
            else if (t.contains("map") || t.contains("direction") || t.contains("route") || t.contains("waze")) map += c;
            else if (t.contains("image") || t.contains("photo") || t.contains("gallery")) image += c;
            else if (t.contains("share")) share += c;
            else if (t.contains("social") || t.contains("website") || t.contains("instagram") || t.contains("facebook") || t.contains("tiktok")) social += c;
            else other += c;
        }
        JsonObject o = new JsonObject();
        o.addProperty("views", views);
        o.addProperty("whatsapp", whatsapp);
        o.addProperty("calls", calls);
        o.addProperty("mapClicks", map);
        o.addProperty("imageClicks", image);
        o.addProperty("socialClicks", social);
        o.addProperty("shareClicks", share);
        o.addProperty("totalInteractions", whatsapp + calls + map + image + social + share + other);
        return o;
    }

    // =====================================================================================
    // Reviews
    // =====================================================================================

    private double averageRating(String businessId) {
        int n = 0, sum = 0;
        for (Store.Review r : store.data.reviews) {
            if (businessId.equals(r.businessId) && "APROBADO".equals(r.status)) {
                n++;
                sum += r.rating;
            }
        }
        return n == 0 ? 0.0 : Math.round(sum * 10.0 / n) / 10.0;
    }

    private int reviewCount(String businessId) {
        int n = 0;
        for (Store.Review r : store.data.reviews) if (businessId.equals(r.businessId) && "APROBADO".equals(r.status)) n++;
        return n;
    }

    private Http.Reply businessReviews(String slugOrId) {
        Store.Business b = store.businessBySlugOrId(slugOrId);
        if (b == null || !"APROBADO".equals(b.status)) throw new Http.HttpError(404, "Comercio no encontrado.");
        List<Store.Review> list = new ArrayList<>();
        for (Store.Review r : store.data.reviews) if (b.id.equals(r.businessId) && "APROBADO".equals(r.status)) list.add(r);
        list.sort(Comparator.comparingLong((Store.Review r) -> -r.createdAt));
        JsonArray reviews = new JsonArray();
        for (Store.Review r : list) {
            JsonObject o = new JsonObject();
            add(o, "id", r.id);
            add(o, "rating", r.rating);
            add(o, "comment", nz(r.comment));
            add(o, "created_at", Store.iso(r.createdAt));
            o.add("user", reviewUserJson(store.userById(r.userId)));
            reviews.add(o);
        }
        JsonObject out = new JsonObject();
        add(out, "total_reviews", list.size());
        add(out, "average_rating", averageRating(b.id));
        out.add("reviews", reviews);
        return Http.Reply.json(out);
    }

    private Http.Reply latestReviews(Http.Request req) {
        int limit = Math.max(1, Math.min(50, req.qInt("limit", 10)));
        List<Store.Review> list = new ArrayList<>();
        for (Store.Review r : store.data.reviews) {
            Store.Business b = store.businessById(r.businessId);
            if ("APROBADO".equals(r.status) && b != null && "APROBADO".equals(b.status)) list.add(r);
        }
        list.sort(Comparator.comparingLong((Store.Review r) -> -r.createdAt));
        JsonArray out = new JsonArray();
        for (Store.Review r : list.subList(0, Math.min(limit, list.size()))) {
            JsonObject o = new JsonObject();
            add(o, "id", r.id);
            add(o, "rating", r.rating);
            add(o, "comment", r.comment);
            o.add("user", reviewUserJson(store.userById(r.userId)));
            o.add("business", businessJson(store.businessById(r.businessId), null, false));
            add(o, "created_at", Store.iso(r.createdAt));
            out.add(o);
        }
        return Http.Reply.json(out);
    }

    private Http.Reply createReview(Http.Request req) {
        Store.User u = requireUser(req);
        JsonObject body = req.json();
        Store.Business b = store.businessBySlugOrId(str(body, "businessId"));
        if (b == null || !"APROBADO".equals(b.status)) throw new Http.HttpError(404, "Comercio no encontrado.");
        Integer rating = integer(body, "rating");
        if (rating == null || rating < 1 || rating > 5) throw new Http.HttpError(400, "La calificación debe estar entre 1 y 5 estrellas.");
        String comment = str(body, "comment");
        if (comment == null) throw new Http.HttpError(400, "Escribe un comentario para tu opinión.");
        Store.Review r = new Store.Review();
        r.id = store.newId("rev");
        r.businessId = b.id;
        r.userId = u.id;
        r.rating = rating;
        r.comment = comment;
        r.status = "PENDIENTE";
        r.createdAt = Store.now();
        store.data.reviews.add(r);
        JsonObject o = new JsonObject();
        o.addProperty("message", "¡Gracias por tu opinión! Será publicada una vez que la revise la administración.");
        o.addProperty("id", r.id);
        o.addProperty("status", r.status);
        return Http.Reply.json(201, o);
    }

    private JsonObject adminReviewJson(Store.Review r) {
        Store.User u = store.userById(r.userId);
        Store.Business b = store.businessById(r.businessId);
        JsonObject o = new JsonObject();
        add(o, "id", r.id);
        add(o, "rating", r.rating);
        add(o, "comment", r.comment);
        add(o, "status", r.status);
        add(o, "created_at", Store.iso(r.createdAt));
        add(o, "businessId", r.businessId);
        add(o, "businessName", b == null ? null : b.name);
        add(o, "userName", u == null ? null : (u.fullName != null ? u.fullName : u.email));
        add(o, "userEmail", u == null ? null : u.email);
        JsonObject user = reviewUserJson(u);
        if (u != null) add(user, "email", u.email);
        o.add("user", user);
        if (b != null) o.add("business", businessJson(b, null, false));
        return o;
    }

    private Http.Reply adminReviewCounts(Http.Request req) {
        requireAdmin(req);
        int pending = 0, approved = 0, rejected = 0;
        for (Store.Review r : store.data.reviews) {
            if ("PENDIENTE".equals(r.status)) pending++;
            else if ("APROBADO".equals(r.status)) approved++;
            else if ("RECHAZADO".equals(r.status)) rejected++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("pending", pending);
        o.addProperty("approved", approved);
        o.addProperty("rejected", rejected);
        o.addProperty("total", store.data.reviews.size());
        return Http.Reply.json(o);
    }

    private Http.Reply adminReviews(Http.Request req) {
        requireAdmin(req);
        String status = req.q("status");
        if (status != null && (status.equalsIgnoreCase("TODOS") || status.equalsIgnoreCase("ALL"))) status = null;
        if (status != null && !REVIEW_STATUSES.contains(status.toUpperCase(Locale.ROOT))) {
            throw new Http.HttpError(400, "Estado de opinión no válido: " + status);
        }
        List<Store.Review> list = new ArrayList<>();
        for (Store.Review r : store.data.reviews) if (status == null || r.status.equalsIgnoreCase(status)) list.add(r);
        list.sort(Comparator.comparingLong((Store.Review r) -> -r.createdAt));
        JsonArray out = new JsonArray();
        for (Store.Review r : list) out.add(adminReviewJson(r));
        return Http.Reply.json(out);
    }

    private Http.Reply adminReviewStatus(Http.Request req, String id) {
        requireAdmin(req);
        Store.Review r = store.review(id);
        if (r == null) throw new Http.HttpError(404, "Opinión no encontrada.");
        String status = upper(str(req.json(), "status"));
        if (status == null || !REVIEW_STATUSES.contains(status)) throw new Http.HttpError(400, "Estado de opinión no válido: usa PENDIENTE, APROBADO o RECHAZADO.");
        r.status = status;
        return Http.Reply.json(adminReviewJson(r));
    }

    private Http.Reply adminDeleteReview(Http.Request req, String id) {
        requireAdmin(req);
        Store.Review r = store.review(id);
        if (r == null) throw new Http.HttpError(404, "Opinión no encontrada.");
        store.data.reviews.remove(r);
        JsonObject o = new JsonObject();
        o.addProperty("message", "Opinión eliminada.");
        return Http.Reply.json(o);
    }

    // =====================================================================================
    // Passport
    // =====================================================================================

    private List<Store.Visit> visitsOf(Store.User u) {
        List<Store.Visit> out = new ArrayList<>();
        for (Store.Visit v : store.data.visits) if (u.id.equals(v.userId)) out.add(v);
        out.sort(Comparator.comparingLong((Store.Visit v) -> -v.visitedAt));
        return out;
    }

    private List<Store.Wish> wishesOf(Store.User u) {
        List<Store.Wish> out = new ArrayList<>();
        for (Store.Wish w : store.data.wishlist) if (u.id.equals(w.userId)) out.add(w);
        out.sort(Comparator.comparingLong((Store.Wish w) -> -w.createdAt));
        return out;
    }

    private JsonObject visitJson(Store.Visit v) {
        Store.Business b = store.businessById(v.businessId);
        JsonObject o = new JsonObject();
        add(o, "id", v.id);
        add(o, "businessId", v.businessId);
        add(o, "businessName", b == null ? null : b.name);
        add(o, "businessSlug", b == null ? null : b.slug);
        add(o, "address", b == null ? null : b.address);
        add(o, "communeName", b == null ? null : b.commune);
        add(o, "coverImage", b == null ? null : abs(coverOf(b)));
        add(o, "visitedAt", Store.iso(v.visitedAt));
        add(o, "isVerified", v.verified);
        add(o, "verificationType", v.verificationType == null ? "MANUAL" : v.verificationType);
        add(o, "distanceMeters", v.distanceMeters);
        add(o, "rating", v.rating);
        add(o, "comment", v.comment);
        add(o, "photoUrl", abs(v.photoUrl));
        return o;
    }

    private Http.Reply passportVisits(Http.Request req) {
        Store.User u = requireUser(req);
        int page = Math.max(1, req.qInt("page", 1));
        int limit = Math.max(1, Math.min(200, req.qInt("limit", 50)));
        List<Store.Visit> all = visitsOf(u);
        int from = Math.min(all.size(), (page - 1) * limit);
        int to = Math.min(all.size(), from + limit);
        JsonArray data = new JsonArray();
        for (Store.Visit v : all.subList(from, to)) data.add(visitJson(v));
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("page", page);
        o.addProperty("limit", limit);
        o.add("data", data);
        return Http.Reply.json(o);
    }

    private Http.Reply registerVisit(Http.Request req) {
        Store.User u = requireUser(req);
        JsonObject body = req.json();
        String qr = str(body, "qrToken");
        String businessId = str(body, "businessId");
        String type = str(body, "verificationType");
        Double lat = number(body, "latitude");
        Double lng = number(body, "longitude");
        Integer rating = integer(body, "rating");
        if (rating != null && (rating < 1 || rating > 5)) throw new Http.HttpError(400, "La calificación debe estar entre 1 y 5 estrellas.");

        Store.Business b;
        Double distance = null;
        String verification;
        if (qr != null) {
            b = null;
            for (Store.Business x : approved()) {
                if (x.qrToken != null && x.qrToken.equalsIgnoreCase(qr)) b = x;
            }
            if (b == null) throw new Http.HttpError(400, "Código QR no válido. Revisa el código que muestra el comercio.");
            if (lat != null && lng != null) distance = Store.haversineMeters(lat, lng, b.latitude, b.longitude);
            verification = "QR";
        } else if (businessId != null) {
            b = store.businessBySlugOrId(businessId);
            if (b == null || !"APROBADO".equals(b.status)) throw new Http.HttpError(404, "Comercio no encontrado.");
            if (lat == null || lng == null) {
                throw new Http.HttpError(400, "Necesitamos tu ubicación para registrar la visita a " + b.name + ".");
            }
            distance = Store.haversineMeters(lat, lng, b.latitude, b.longitude);
            if (distance > CHECK_IN_RADIUS_METERS) {
                throw new Http.HttpError(400, "Estás a " + formatDistance(distance) + " de " + b.name
                        + ". Debes estar a menos de " + (int) CHECK_IN_RADIUS_METERS + " m para registrar la visita.");
            }
            verification = type == null || type.equalsIgnoreCase("QR") ? "GPS" : type.toUpperCase(Locale.ROOT);
        } else {
            throw new Http.HttpError(400, "Indica el código QR o el comercio que visitaste.");
        }
        LocalDate today = Instant.ofEpochMilli(Store.now()).atZone(ZONE).toLocalDate();
        for (Store.Visit v : visitsOf(u)) {
            if (v.businessId.equals(b.id) && Instant.ofEpochMilli(v.visitedAt).atZone(ZONE).toLocalDate().equals(today)) {
                throw new Http.HttpError(409, "Ya registraste una visita a " + b.name + " hoy.");
            }
        }
        Set<String> earnedBefore = earnedBadgeIds(u);
        Store.Visit v = new Store.Visit();
        v.id = store.newId("vis");
        v.userId = u.id;
        v.businessId = b.id;
        v.visitedAt = Store.now();
        v.verified = true;
        v.verificationType = verification;
        v.distanceMeters = distance == null ? null : Math.round(distance * 10) / 10.0;
        v.rating = rating;
        v.comment = str(body, "comment");
        v.photoUrl = str(body, "photoUrl");
        store.data.visits.add(v);

        List<String> newBadges = new ArrayList<>();
        for (Store.Badge badge : store.data.badges) {
            if (!earnedBefore.contains(badge.id) && badgeProgress(u, badge) >= badge.target) newBadges.add(badge.name);
        }
        String message = "¡Visita a " + b.name + " estampada en tu pasaporte!";
        if (!newBadges.isEmpty()) message += " Nueva insignia: " + String.join(", ", newBadges) + ".";
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.add("visit", visitJson(v));
        JsonArray nb = new JsonArray();
        for (String name : newBadges) nb.add(name);
        o.add("newBadges", nb);
        return Http.Reply.json(201, o);
    }

    private int badgeProgress(Store.User u, Store.Badge badge) {
        List<Store.Visit> visits = visitsOf(u);
        Set<String> places = new LinkedHashSet<>();
        Set<String> communes = new HashSet<>();
        int qr = 0;
        Set<String> inCategory = new HashSet<>();
        for (Store.Visit v : visits) {
            places.add(v.businessId);
            Store.Business b = store.businessById(v.businessId);
            if (b != null) {
                communes.add(Store.fold(b.commune));
                for (String slug : b.categories) if (badge.categorySlugs.contains(slug)) inCategory.add(b.id);
            }
            if ("QR".equalsIgnoreCase(v.verificationType)) qr++;
        }
        switch (badge.kind == null ? "" : badge.kind) {
            case "visits": return visits.size();
            case "unique_places": return places.size();
            case "category": return inCategory.size();
            case "communes": return communes.size();
            case "qr_visits": return qr;
            default: return 0;
        }
    }

    private Set<String> earnedBadgeIds(Store.User u) {
        Set<String> out = new HashSet<>();
        for (Store.Badge b : store.data.badges) if (badgeProgress(u, b) >= b.target) out.add(b.id);
        return out;
    }

    private Http.Reply passportBadges(Http.Request req) {
        Store.User u = requireUser(req);
        JsonArray out = new JsonArray();
        for (Store.Badge b : store.data.badges) {
            int current = badgeProgress(u, b);
            JsonObject o = new JsonObject();
            add(o, "id", b.id);
            add(o, "name", b.name);
            add(o, "description", b.description);
            add(o, "icon", b.icon);
            add(o, "currentCount", Math.min(current, b.target));
            add(o, "targetCount", b.target);
            add(o, "progressPercent", b.target <= 0 ? 100 : Math.min(100, current * 100 / b.target));
            add(o, "isEarned", current >= b.target);
            out.add(o);
        }
        return Http.Reply.json(out);
    }

    private Http.Reply passportSummary(Http.Request req) {
        Store.User u = requireUser(req);
        List<Store.Visit> visits = visitsOf(u);
        Set<String> places = new HashSet<>();
        Set<String> categories = new HashSet<>();
        int verified = 0;
        for (Store.Visit v : visits) {
            places.add(v.businessId);
            if (v.verified) verified++;
            Store.Business b = store.businessById(v.businessId);
            if (b != null) categories.addAll(b.categories);
        }
        int unique = places.size();
        String level = unique >= 10 ? "Leyenda del Biobío" : unique >= 6 ? "Aventurero" : unique >= 3 ? "Explorador" : "Caminante";
        JsonObject o = new JsonObject();
        o.addProperty("travelerLevel", level);
        o.addProperty("totalVisitsCount", visits.size());
        o.addProperty("uniquePlacesCount", unique);
        o.addProperty("verifiedVisitsCount", verified);
        o.addProperty("wishlistCount", wishesOf(u).size());
        o.addProperty("badgesEarnedCount", earnedBadgeIds(u).size());
        o.addProperty("totalBadgesAvailable", store.data.badges.size());
        o.addProperty("categoriesDiscoveredCount", categories.size());
        return Http.Reply.json(o);
    }

    private Http.Reply passportMap(Http.Request req) {
        Store.User u = requireUser(req);
        Map<String, Integer> visitCount = new HashMap<>();
        for (Store.Visit v : visitsOf(u)) visitCount.merge(v.businessId, 1, Integer::sum);
        Set<String> wished = new HashSet<>();
        for (Store.Wish w : wishesOf(u)) wished.add(w.businessId);
        JsonArray out = new JsonArray();
        for (Store.Business b : approved()) {
            String tag = visitCount.containsKey(b.id) ? "visited"
                    : wished.contains(b.id) ? "wishlist"
                    : (b.mustSee || b.featured) ? "recommended" : "unvisited";
            Store.Category c = mainCategory(b);
            JsonObject o = new JsonObject();
            add(o, "id", b.id);
            add(o, "businessId", b.id);
            add(o, "name", b.name);
            add(o, "slug", b.slug);
            add(o, "latitude", b.latitude);
            add(o, "longitude", b.longitude);
            add(o, "address", b.address);
            add(o, "statusTag", tag);
            add(o, "visitsCount", visitCount.getOrDefault(b.id, 0));
            add(o, "categoryName", c == null ? null : c.name);
            add(o, "communeName", b.commune);
            add(o, "coverImage", abs(coverOf(b)));
            out.add(o);
        }
        return Http.Reply.json(out);
    }

    private Http.Reply passportWishlist(Http.Request req) {
        Store.User u = requireUser(req);
        JsonArray out = new JsonArray();
        for (Store.Wish w : wishesOf(u)) {
            Store.Business b = store.businessById(w.businessId);
            JsonObject o = new JsonObject();
            add(o, "id", w.id);
            add(o, "businessId", w.businessId);
            add(o, "notes", w.notes);
            add(o, "createdAt", Store.iso(w.createdAt));
            if (b != null && "APROBADO".equals(b.status)) o.add("business", businessJson(b, null, false));
            out.add(o);
        }
        return Http.Reply.json(out);
    }

    private Http.Reply toggleWishlist(Http.Request req) {
        Store.User u = requireUser(req);
        JsonObject body = req.json();
        Store.Business b = store.businessBySlugOrId(str(body, "businessId"));
        if (b == null || !"APROBADO".equals(b.status)) throw new Http.HttpError(404, "Comercio no encontrado.");
        Store.Wish existing = null;
        for (Store.Wish w : store.data.wishlist) if (u.id.equals(w.userId) && b.id.equals(w.businessId)) existing = w;
        boolean added;
        if (existing != null) {
            store.data.wishlist.remove(existing);
            added = false;
        } else {
            Store.Wish w = new Store.Wish();
            w.id = store.newId("wish");
            w.userId = u.id;
            w.businessId = b.id;
            w.notes = str(body, "notes");
            w.createdAt = Store.now();
            store.data.wishlist.add(w);
            added = true;
        }
        JsonObject o = new JsonObject();
        o.addProperty("message", added ? b.name + " se agregó a tu lista de deseos." : b.name + " se quitó de tu lista de deseos.");
        o.addProperty("inWishlist", added);
        o.addProperty("wishlistCount", wishesOf(u).size());
        return Http.Reply.json(o);
    }

    // =====================================================================================
    // Provider: own business, photos, uploads
    // =====================================================================================

    private Http.Reply myBusiness(Http.Request req) {
        Store.User u = requireUser(req);
        Store.Business b = store.businessOf(u);
        if (b == null) throw new Http.HttpError(404, "No tienes un comercio asociado a tu cuenta.");
        return Http.Reply.json(businessJson(b, null, true));
    }

    private static final String[] EDITABLE = {"name", "description", "phone", "whatsapp", "website", "instagram", "facebook", "tiktok", "address", "reference"};

    private Http.Reply updateMyBusiness(Http.Request req) {
        Store.User u = requireUser(req);
        Store.Business b = store.businessOf(u);
        if (b == null) throw new Http.HttpError(404, "No tienes un comercio asociado a tu cuenta.");
        JsonObject body = req.json();
        if (body.has("name") && str(body, "name") == null) throw new Http.HttpError(400, "El nombre del comercio es obligatorio.");
        for (String key : EDITABLE) {
            if (!body.has(key)) continue;
            String v = str(body, key);
            switch (key) {
                case "name": b.name = v; break;
                case "description": b.description = v; break;
                case "phone": b.phone = v; break;
                case "whatsapp": b.whatsapp = v; break;
                case "website": b.website = v; break;
                case "instagram": b.instagram = v; break;
                case "facebook": b.facebook = v; break;
                case "tiktok": b.tiktok = v; break;
                case "address": b.address = v; break;
                case "reference": b.reference = v; break;
                default: break;
            }
        }
        return Http.Reply.json(businessJson(b, null, true));
    }

    private Http.Reply addBusinessImage(Http.Request req) {
        Store.User u = requireUser(req);
        JsonObject body = req.json();
        String requested = str(body, "businessId");
        Store.Business b;
        if (isAdmin(u)) {
            b = requested != null ? store.businessBySlugOrId(requested) : store.businessOf(u);
            if (b == null) throw new Http.HttpError(requested != null ? 404 : 400, requested != null ? "Comercio no encontrado." : "Indica el comercio (businessId).");
        } else if (u.role.equalsIgnoreCase("prestador")) {
            b = store.businessOf(u);
            if (b == null) throw new Http.HttpError(404, "No tienes un comercio asociado a tu cuenta.");
            if (requested != null && !requested.equals(b.id) && !requested.equals(b.slug)) {
                throw new Http.HttpError(403, "Solo puedes subir fotos a tu propio comercio.");
            }
        } else {
            throw new Http.HttpError(403, "Solo los prestadores pueden subir fotos a un comercio.");
        }
        String url = str(body, "url");
        if (url == null) throw new Http.HttpError(400, "Falta la URL de la imagen (campo 'url').");
        Store.Plan plan = store.plan(b.planId);
        int max = plan == null ? 5 : plan.maxPhotos;
        if (b.images.size() >= max) {
            throw new Http.HttpError(403, "Alcanzaste el límite de " + max + " fotos de tu " + (plan == null ? "plan" : plan.name)
                    + ". Mejora tu plan para subir más fotos.");
        }
        boolean cover = bool(body, "isCover") || b.images.isEmpty();
        if (cover) for (Store.Image i : b.images) i.isCover = false;
        Store.Image img = new Store.Image();
        img.id = store.newId("img");
        img.url = relativeIfOwn(url);
        img.caption = str(body, "caption");
        img.isCover = cover;
        b.images.add(img);
        JsonObject o = imageJson(img);
        o.addProperty("imagesCount", b.images.size());
        o.addProperty("maxPhotos", max);
        o.addProperty("message", "Foto agregada a la galería (" + b.images.size() + " de " + max + ").");
        return Http.Reply.json(201, o);
    }

    private Http.Reply upload(Http.Request req) {
        requireUser(req);
        JsonObject body = req.json();
        String file = str(body, "file");
        if (file == null) throw new Http.HttpError(400, "Falta el archivo (campo 'file' en base64).");
        String contentType = null;
        String data = file;
        if (file.startsWith("data:")) {
            int comma = file.indexOf(',');
            if (comma < 0 || !file.substring(0, comma).endsWith(";base64")) throw new Http.HttpError(400, "El archivo debe venir como data URI en base64.");
            contentType = file.substring(5, comma - 7);
            data = file.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(data.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new Http.HttpError(400, "El archivo no es base64 válido.");
        }
        if (bytes.length == 0) throw new Http.HttpError(400, "El archivo está vacío.");
        if (contentType == null || contentType.isBlank()) contentType = sniff(bytes, str(body, "filename"));
        if (!contentType.startsWith("image/")) throw new Http.HttpError(415, "Solo se aceptan imágenes.");
        String ext = contentType.equals("image/png") ? ".png" : contentType.equals("image/webp") ? ".webp"
                : contentType.equals("image/gif") ? ".gif" : ".jpg";
        String base = str(body, "filename") == null ? "imagen" : str(body, "filename").replaceAll("\\.[A-Za-z0-9]+$", "");
        base = Store.fold(base).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
        if (base.isEmpty()) base = "imagen";
        String path = "/uploads/u/" + store.newId("up") + "-" + base + ext;
        store.uploads.put(path, new Store.Upload(contentType, bytes));
        JsonObject o = new JsonObject();
        o.addProperty("url", origin + path);
        o.addProperty("path", path);
        o.addProperty("contentType", contentType);
        o.addProperty("size", String.valueOf(bytes.length));
        return Http.Reply.json(201, o);
    }

    private static String sniff(byte[] b, String filename) {
        if (b.length > 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "image/jpeg";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') return "image/webp";
        String f = filename == null ? "" : filename.toLowerCase(Locale.ROOT);
        if (f.endsWith(".png")) return "image/png";
        if (f.endsWith(".jpg") || f.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    // =====================================================================================
    // Administration
    // =====================================================================================

    private Http.Reply adminBusinesses(Http.Request req) {
        requireAdmin(req);
        List<Store.Business> list = new ArrayList<>(store.data.businesses);
        list.sort(Comparator.comparingLong((Store.Business b) -> -b.createdAt));
        JsonArray out = new JsonArray();
        for (Store.Business b : list) out.add(businessJson(b, null, true));
        return Http.Reply.json(out);
    }

    private Store.Business adminTarget(String id) {
        Store.Business b = store.businessBySlugOrId(id);
        if (b == null) throw new Http.HttpError(404, "Comercio no encontrado.");
        return b;
    }

    private Http.Reply businessStatus(Http.Request req, String id) {
        requireAdmin(req);
        Store.Business b = adminTarget(id);
        String status = upper(str(req.json(), "status"));
        if (status == null || !BUSINESS_STATUSES.contains(status)) {
            throw new Http.HttpError(400, "Estado no válido: usa PENDIENTE, APROBADO, RECHAZADO o SUSPENDIDO.");
        }
        b.status = status;
        return Http.Reply.json(businessJson(b, null, true));
    }

    private Http.Reply businessVerify(Http.Request req, String id) {
        requireAdmin(req);
        Store.Business b = adminTarget(id);
        b.verified = requiredBool(req.json(), "isVerified");
        return Http.Reply.json(businessJson(b, null, true));
    }

    private Http.Reply businessMustSee(Http.Request req, String id) {
        requireAdmin(req);
        Store.Business b = adminTarget(id);
        b.mustSee = requiredBool(req.json(), "isMustSee");
        return Http.Reply.json(businessJson(b, null, true));
    }

    private Http.Reply assignProvider(Http.Request req, String id) {
        requireAdmin(req);
        Store.Business b = adminTarget(id);
        Store.User u = store.userById(str(req.json(), "userId"));
        if (u == null) throw new Http.HttpError(404, "Usuario no encontrado.");
        // A tourist chosen as the business's provider becomes a provider.
        if (u.role.equalsIgnoreCase("turista")) u.role = "prestador";
        b.ownerId = u.id;
        return Http.Reply.json(businessJson(b, null, true));
    }

    private Http.Reply adminMetricsOverview(Http.Request req) {
        requireAdmin(req);
        JsonObject o = new JsonObject();
        o.add("globalTotals", totalsJson(store.hitCounts(null, Long.MIN_VALUE)));
        o.add("monthTotals", totalsJson(store.hitCounts(null, startOfMonth())));
        JsonObject byStatus = new JsonObject();
        for (String st : new String[]{"APROBADO", "PENDIENTE", "RECHAZADO", "SUSPENDIDO"}) byStatus.addProperty(st, 0);
        for (Store.Business b : store.data.businesses) byStatus.addProperty(b.status, byStatus.get(b.status).getAsInt() + 1);
        byStatus.addProperty("total", store.data.businesses.size());
        o.add("businesses", byStatus);
        JsonObject users = new JsonObject();
        for (String r : new String[]{"turista", "prestador", "admin", "superadmin"}) users.addProperty(r, 0);
        int active = 0;
        for (Store.User u : store.data.users) {
            String r = u.role.toLowerCase(Locale.ROOT);
            if (users.has(r)) users.addProperty(r, users.get(r).getAsInt() + 1);
            if (u.active) active++;
        }
        users.addProperty("active", active);
        users.addProperty("total", store.data.users.size());
        o.add("users", users);
        int pendingReviews = 0;
        for (Store.Review r : store.data.reviews) if ("PENDIENTE".equals(r.status)) pendingReviews++;
        o.addProperty("pendingReviews", pendingReviews);
        int pendingPosts = 0;
        for (Store.Post p : store.data.posts) if ("PENDIENTE".equals(p.status)) pendingPosts++;
        o.addProperty("pendingPosts", pendingPosts);
        List<Store.Business> top = approved();
        Map<String, Integer> views = new HashMap<>();
        for (Store.Business b : top) views.put(b.id, store.hitCounts(b.id, Long.MIN_VALUE).getOrDefault("view", 0));
        top.sort(Comparator.comparingInt((Store.Business b) -> -views.get(b.id)));
        JsonArray topArr = new JsonArray();
        for (Store.Business b : top.subList(0, Math.min(5, top.size()))) {
            JsonObject t = new JsonObject();
            t.addProperty("id", b.id);
            t.addProperty("name", b.name);
            t.addProperty("views", views.get(b.id));
            t.add("totals", totalsJson(store.hitCounts(b.id, Long.MIN_VALUE)));
            topArr.add(t);
        }
        o.add("topBusinesses", topArr);
        return Http.Reply.json(o);
    }

    private Http.Reply adminUsers(Http.Request req) {
        requireAdmin(req);
        String search = req.q("search");
        String role = req.q("role");
        if (role != null && (role.equalsIgnoreCase("todos") || role.equalsIgnoreCase("all"))) role = null;
        int page = Math.max(1, req.qInt("page", 1));
        int limit = Math.max(1, Math.min(200, req.qInt("limit", 50)));
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : store.data.users) {
            if (role != null && !u.role.equalsIgnoreCase(role)) continue;
            if (search != null) {
                String hay = Store.fold(u.email + " " + nz(u.fullName) + " " + nz(u.phone));
                if (!hay.contains(Store.fold(search))) continue;
            }
            list.add(u);
        }
        list.sort(Comparator.comparingLong((Store.User u) -> -u.createdAt));
        int from = Math.min(list.size(), (page - 1) * limit);
        int to = Math.min(list.size(), from + limit);
        JsonArray data = new JsonArray();
        for (Store.User u : list.subList(from, to)) data.add(adminUserJson(u));
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("total", list.size());
        o.addProperty("page", page);
        o.addProperty("limit", limit);
        return Http.Reply.json(o);
    }

    private Http.Reply adminUserRole(Http.Request req, String id) {
        requireAdmin(req);
        Store.User u = store.userById(id);
        if (u == null) throw new Http.HttpError(404, "Usuario no encontrado.");
        String role = str(req.json(), "role");
        if (role == null || !ROLES.contains(role.toLowerCase(Locale.ROOT))) {
            throw new Http.HttpError(400, "Rol no válido: usa turista, prestador, admin o superadmin.");
        }
        u.role = role.toLowerCase(Locale.ROOT);
        return Http.Reply.json(adminUserJson(u));
    }

    private Http.Reply adminUserStatus(Http.Request req, String id) {
        requireAdmin(req);
        Store.User u = store.userById(id);
        if (u == null) throw new Http.HttpError(404, "Usuario no encontrado.");
        u.active = requiredBool(req.json(), "isActive");
        // A suspended user's sessions end with the suspension.
        if (!u.active) store.tokens.values().removeIf(u.id::equals);
        return Http.Reply.json(adminUserJson(u));
    }

    private Http.Reply adminPosts(Http.Request req) {
        requireAdmin(req);
        List<Store.Post> list = new ArrayList<>(store.data.posts);
        list.sort(Comparator.comparingLong((Store.Post p) -> -p.createdAt));
        JsonArray out = new JsonArray();
        for (Store.Post p : list) out.add(postJson(p));
        return Http.Reply.json(out);
    }

    private Http.Reply adminPostStatus(Http.Request req, String id) {
        requireAdmin(req);
        Store.Post p = store.post(id);
        if (p == null) throw new Http.HttpError(404, "Publicación no encontrada.");
        String status = upper(str(req.json(), "status"));
        if (status == null || !POST_STATUSES.contains(status)) throw new Http.HttpError(400, "Estado no válido: usa PENDIENTE, PUBLICADO o RECHAZADO.");
        p.status = status;
        return Http.Reply.json(postJson(p));
    }

    // =====================================================================================
    // JSON of the records (keys of the app's DTOs)
    // =====================================================================================

    private JsonObject categoryJson(Store.Category c) {
        JsonObject o = new JsonObject();
        add(o, "id", c.id);
        add(o, "name", c.name);
        add(o, "slug", c.slug);
        add(o, "icon", c.icon);
        add(o, "parent_id", c.parentId);
        add(o, "color", c.color);
        add(o, "image_url", c.imageUrl);
        return o;
    }

    private JsonObject imageJson(Store.Image i) {
        JsonObject o = new JsonObject();
        add(o, "id", i.id);
        add(o, "url", abs(i.url));
        add(o, "caption", i.caption);
        add(o, "is_cover", i.isCover);
        return o;
    }

    private JsonArray hoursJson(Store.Business b) {
        List<Store.Hour> hours = new ArrayList<>(b.hours);
        hours.sort(Comparator.comparingInt(h -> h.day));
        JsonArray out = new JsonArray();
        for (Store.Hour h : hours) {
            JsonObject o = new JsonObject();
            add(o, "day_of_week", h.day);
            if (!h.closed) {
                add(o, "open_time", h.open);
                add(o, "close_time", h.close);
            }
            add(o, "is_closed", h.closed);
            out.add(o);
        }
        return out;
    }

    private Store.Category mainCategory(Store.Business b) {
        return b.categories.isEmpty() ? null : store.category(b.categories.get(0));
    }

    private static String coverOf(Store.Business b) {
        for (Store.Image i : b.images) if (i.isCover) return i.url;
        return b.images.isEmpty() ? null : b.images.get(0).url;
    }

    /** BusinessDto; withPrivate adds what only the owner and admins see (owner, QR token). */
    private JsonObject businessJson(Store.Business b, Double distanceMeters, boolean withPrivate) {
        JsonObject o = new JsonObject();
        add(o, "id", b.id);
        add(o, "name", b.name);
        add(o, "slug", b.slug);
        add(o, "description", b.description);
        add(o, "phone", b.phone);
        add(o, "whatsapp", b.whatsapp);
        add(o, "website", b.website);
        add(o, "instagram", b.instagram);
        add(o, "facebook", b.facebook);
        add(o, "tiktok", b.tiktok);
        add(o, "price_level", b.priceLevel);
        add(o, "price_from", b.priceFrom);
        add(o, "price_info", b.priceInfo);
        add(o, "address", b.address);
        add(o, "reference", b.reference);
        add(o, "latitude", b.latitude);
        add(o, "longitude", b.longitude);
        add(o, "is_featured", b.featured);
        add(o, "is_verified", b.verified);
        add(o, "status", b.status);
        if (distanceMeters != null) add(o, "distance_meters", Math.round(distanceMeters * 10) / 10.0);
        add(o, "commune_name", b.commune);
        add(o, "commune_id", communeId(b.commune));
        JsonArray cats = new JsonArray();
        for (String slug : b.categories) {
            Store.Category c = store.category(slug);
            if (c != null) cats.add(categoryJson(c));
        }
        o.add("categories", cats);
        List<Store.Image> images = new ArrayList<>(b.images);
        images.sort(Comparator.comparingInt(i -> i.isCover ? 0 : 1));
        JsonArray imgs = new JsonArray();
        for (Store.Image i : images) imgs.add(imageJson(i));
        o.add("images", imgs);
        add(o, "cover_image", abs(coverOf(b)));
        o.add("hours", hoursJson(b));
        add(o, "is_seasonal_closed", b.seasonalClosed);
        add(o, "seasonal_reopen_info", b.seasonalReopenInfo);
        Store.Plan plan = store.plan(b.planId);
        if (plan != null) {
            add(o, "max_photos", plan.maxPhotos);
            add(o, "plan_name", plan.name);
            JsonObject p = new JsonObject();
            add(p, "id", plan.id);
            add(p, "name", plan.name);
            add(p, "max_photos", plan.maxPhotos);
            add(p, "price_label", plan.priceLabel);
            o.add("membershipPlan", p);
        }
        add(o, "month_views", monthViews(b));
        add(o, "is_must_see", b.mustSee);
        add(o, "average_rating", averageRating(b.id));
        add(o, "total_reviews", reviewCount(b.id));
        add(o, "created_at", Store.iso(b.createdAt));
        if (withPrivate) {
            add(o, "userId", b.ownerId);
            Store.User owner = store.userById(b.ownerId);
            if (owner != null) o.add("user", adminUserJson(owner));
            add(o, "qr_token", b.qrToken);
            o.add("month_metrics", totalsJson(store.hitCounts(b.id, startOfMonth())));
            o.add("total_metrics", totalsJson(store.hitCounts(b.id, Long.MIN_VALUE)));
        }
        return o;
    }

    /** PostDto; image paths stay relative (the app resolves them against its API host). */
    private JsonObject postJson(Store.Post p) {
        JsonObject o = new JsonObject();
        add(o, "id", p.id);
        add(o, "business_id", p.businessId);
        add(o, "type", p.type);
        add(o, "title", p.title);
        add(o, "content", nz(p.content));
        add(o, "image_url", p.imageUrl);
        add(o, "start_date", p.startDate);
        add(o, "end_date", p.endDate);
        add(o, "is_featured", p.featured);
        add(o, "in_slider", p.inSlider);
        add(o, "slider_order", p.sliderOrder);
        add(o, "status", p.status);
        JsonArray images = new JsonArray();
        if (p.images != null) for (String i : p.images) images.add(i);
        o.add("images", images);
        add(o, "schedule_info", p.scheduleInfo);
        add(o, "location_name", p.locationName);
        add(o, "location_address", p.locationAddress);
        add(o, "latitude", p.latitude);
        add(o, "longitude", p.longitude);
        add(o, "contact_phone", p.contactPhone);
        add(o, "additional_info", p.additionalInfo);
        add(o, "created_at", Store.iso(p.createdAt));
        Store.Business b = store.businessById(p.businessId);
        if (b != null) o.add("business", businessJson(b, null, false));
        return o;
    }

    /** UserDto. */
    private JsonObject userJson(Store.User u) {
        JsonObject o = new JsonObject();
        add(o, "id", u.id);
        add(o, "email", u.email);
        add(o, "role", u.role);
        add(o, "fullName", u.fullName);
        add(o, "avatarUrl", abs(u.avatarUrl));
        add(o, "preferredCity", u.preferredCity);
        add(o, "phone", u.phone);
        add(o, "isActive", u.active);
        return o;
    }

    /** AdminUserItemDto. */
    private JsonObject adminUserJson(Store.User u) {
        JsonObject o = new JsonObject();
        add(o, "id", u.id);
        add(o, "email", u.email);
        add(o, "role", u.role);
        add(o, "fullName", u.fullName);
        add(o, "phone", u.phone);
        add(o, "isActive", u.active);
        add(o, "avatarUrl", abs(u.avatarUrl));
        add(o, "preferredCity", u.preferredCity);
        add(o, "createdAt", Store.iso(u.createdAt));
        Store.Business owned = store.businessOf(u);
        add(o, "businessId", owned == null ? null : owned.id);
        add(o, "businessName", owned == null ? null : owned.name);
        return o;
    }

    /** ReviewUserDto. */
    private JsonObject reviewUserJson(Store.User u) {
        JsonObject o = new JsonObject();
        if (u == null) return o;
        add(o, "full_name", u.fullName);
        add(o, "avatar_url", abs(u.avatarUrl));
        add(o, "city", u.preferredCity);
        return o;
    }

    // =====================================================================================
    // Small helpers
    // =====================================================================================

    /** An absolute URL on this server for a stored relative path (business images are used as given by the app). */
    private String abs(String url) {
        if (url == null || url.isBlank()) return null;
        if (url.startsWith("http://") || url.startsWith("https://")) return url;
        return origin + (url.startsWith("/") ? url : "/" + url);
    }

    private String relativeIfOwn(String url) {
        return url.startsWith(origin + "/") ? url.substring(origin.length()) : url;
    }

    static String communeId(String commune) {
        return Store.fold(commune).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    private static String formatDistance(double meters) {
        return meters < 1000 ? Math.round(meters) + " m" : String.format(Locale.ROOT, "%.1f km", meters / 1000).replace('.', ',');
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String upper(String s) {
        return s == null ? null : s.toUpperCase(Locale.ROOT);
    }

    /** A trimmed non-blank string member, else null. */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return null;
        JsonElement e = o.get(key);
        String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        s = s.trim();
        return s.isEmpty() ? null : s;
    }

    private static Double number(JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull()) return null;
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            throw new Http.HttpError(400, "El campo '" + key + "' debe ser numérico.");
        }
    }

    private static Integer integer(JsonObject o, String key) {
        Double d = number(o, key);
        return d == null ? null : (int) Math.round(d);
    }

    /** A boolean field the request must hold: without it, a 400 that names it. */
    private static boolean requiredBool(JsonObject o, String key) {
        if (!o.has(key)) throw new Http.HttpError(400, "Falta el campo " + key + ".");
        return bool(o, key);
    }

    private static boolean bool(JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull()) return false;
        JsonPrimitive p = o.get(key).getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : "true".equalsIgnoreCase(p.getAsString());
    }

    private static void add(JsonObject o, String key, Object value) {
        if (value == null) return;
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, value.toString());
    }

    /** Epoch millis of an ISO instant, or null. */
    static Long parseInstant(String s) {
        if (s == null) return null;
        try {
            return Instant.parse(s).toEpochMilli();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An ISO instant, offset date-time, local date-time or date (local ones in Chile's zone) as an ISO instant. */
    private static String normalizeDate(String s, String label) {
        if (s == null) return null;
        try {
            return Instant.parse(s).toString();
        } catch (RuntimeException ignored) {
            // try the other forms
        }
        try {
            return OffsetDateTime.parse(s).toInstant().toString();
        } catch (RuntimeException ignored) {
            // try the other forms
        }
        try {
            return LocalDateTime.parse(s).atZone(ZONE).toInstant().toString();
        } catch (RuntimeException ignored) {
            // try the other forms
        }
        try {
            return LocalDate.parse(s).atStartOfDay(ZONE).toInstant().toString();
        } catch (RuntimeException e) {
            throw new Http.HttpError(400, "Fecha de " + label + " inválida: " + s);
        }
    }

    /** Paths under /uploads/ that the seed names (served as generated images). */
    Set<String> seedImagePaths() {
        Set<String> out = new HashSet<>();
        synchronized (store) {
            for (Store.Category c : store.data.categories) out.add(c.imageUrl);
            for (Store.Business b : store.data.businesses) for (Store.Image i : b.images) out.add(i.url);
            for (Store.Post p : store.data.posts) {
                out.add(p.imageUrl);
                if (p.images != null) out.addAll(p.images);
            }
            for (Store.User u : store.data.users) out.add(u.avatarUrl);
        }
        out.remove(null);
        return out;
    }
}
