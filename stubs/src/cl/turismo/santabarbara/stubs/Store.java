// In-memory data of the tourism API stand-in in stubs/, for runs and tests on this machine:
// loaded from the seed file (stubs/data/seed.json, on the class path as /seed.json), changed by
// the requests, and put back to the seed by reset().
package cl.turismo.santabarbara.stubs;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class Store {

    // ---- Records (field names as in the seed file) ----

    static final class Category {
        String id, name, slug, icon, color, imageUrl, parentId;
        int order;
    }

    static final class Plan {
        String id, name, priceLabel;
        int maxPhotos;
    }

    static final class Hour {
        int day;
        String open, close;
        boolean closed;
    }

    static final class Image {
        String id, url, caption;
        boolean isCover;
    }

    static final class Business {
        String id, name, slug, description, phone, whatsapp, website, instagram, facebook, tiktok;
        String priceLevel, priceInfo, address, reference, commune, status, planId, ownerId, qrToken;
        String seasonalReopenInfo;
        Integer priceFrom;
        double latitude, longitude;
        boolean featured, verified, mustSee, seasonalClosed;
        List<String> categories = new ArrayList<>();
        List<Image> images = new ArrayList<>();
        List<Hour> hours = new ArrayList<>();
        double createdDaysAgo;
        transient long createdAt;
    }

    static final class User {
        String id, email, password, role, fullName, avatarUrl, preferredCity, phone;
        boolean active = true;
        double createdDaysAgo;
        transient long createdAt;
    }

    static final class Review {
        String id, businessId, userId, comment, status;
        int rating;
        double createdDaysAgo;
        transient long createdAt;
    }

    static final class Post {
        String id, businessId, type, title, content, imageUrl, status;
        List<String> images;
        Double startInHours, endInHours;
        boolean featured, inSlider;
        int sliderOrder;
        String scheduleInfo, locationName, locationAddress, contactPhone, additionalInfo;
        Double latitude, longitude;
        double createdDaysAgo;
        transient String startDate, endDate;
        transient long createdAt;
    }

    static final class Visit {
        String id, userId, businessId, verificationType, comment, photoUrl;
        boolean verified;
        Double distanceMeters;
        Integer rating;
        double daysAgo;
        transient long visitedAt;
    }

    static final class Wish {
        String id, userId, businessId, notes;
        double daysAgo;
        transient long createdAt;
    }

    static final class MetricHit {
        String businessId, type;
        int count = 1;
        double daysAgo;
        transient long at;
    }

    static final class Badge {
        String id, name, description, icon, kind;
        int target;
        List<String> categorySlugs = new ArrayList<>();
    }

    static final class Emergency {
        String id, key, title, subtitle, badge, shortCode, localPhone, localPhoneLabel;
        String secondaryPhone, secondaryPhoneLabel, address, colorHex, iconKey;
        Double latitude, longitude;
        int order;
    }

    static final class AppVersion {
        int versionCode;
        String versionName, file, releaseNotes;
        boolean mandatory;
        double publishedDaysAgo;
        transient long publishedAt;
    }

    static final class Upload {
        final String contentType;
        final byte[] bytes;

        Upload(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The shape of the seed file. */
    static final class Seed {
        List<Category> categories = new ArrayList<>();
        List<Plan> plans = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Business> businesses = new ArrayList<>();
        List<Review> reviews = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Visit> visits = new ArrayList<>();
        List<Wish> wishlist = new ArrayList<>();
        List<MetricHit> metricHits = new ArrayList<>();
        List<Badge> badges = new ArrayList<>();
        List<Emergency> emergencies = new ArrayList<>();
        List<AppVersion> appVersions = new ArrayList<>();
    }

    // ---- State ----

    Seed data;
    /** Bearer token → user id. */
    final Map<String, String> tokens = new HashMap<>();
    /** /uploads/... path → stored or generated bytes. */
    final Map<String, Upload> uploads = new HashMap<>();
    private final AtomicLong sequence = new AtomicLong(1000);

    /** "Now" for every rule of the stand-ins (System.currentTimeMillis, the same clock the app reads). */
    static long now() {
        return System.currentTimeMillis();
    }

    static String iso(long epochMillis) {
        return Instant.ofEpochMilli(epochMillis).toString();
    }

    String newId(String prefix) {
        return prefix + "-" + sequence.incrementAndGet();
    }

    /** Reloads everything from the seed file; tokens, uploads and counters start over. */
    synchronized void reset() {
        Seed seed = readSeed();
        long now = now();
        long day = 86_400_000L;
        for (Business b : seed.businesses) b.createdAt = now - (long) (b.createdDaysAgo * day);
        for (User u : seed.users) u.createdAt = now - (long) (u.createdDaysAgo * day);
        for (Review r : seed.reviews) r.createdAt = now - (long) (r.createdDaysAgo * day);
        for (Post p : seed.posts) {
            p.createdAt = now - (long) (p.createdDaysAgo * day);
            // Dates relative to the moment of seeding, so a live event exists in any run.
            if (p.startInHours != null) p.startDate = iso(now + (long) (p.startInHours * 3_600_000L));
            if (p.endInHours != null) p.endDate = iso(now + (long) (p.endInHours * 3_600_000L));
        }
        for (Visit v : seed.visits) v.visitedAt = now - (long) (v.daysAgo * day);
        for (Wish w : seed.wishlist) w.createdAt = now - (long) (w.daysAgo * day);
        for (MetricHit h : seed.metricHits) h.at = now - (long) (h.daysAgo * day);
        for (AppVersion a : seed.appVersions) a.publishedAt = now - (long) (a.publishedDaysAgo * day);
        data = seed;
        tokens.clear();
        uploads.clear();
        sequence.set(1000);
    }

    private static Seed readSeed() {
        String text = null;
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in != null) text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
            // falls back to the file below
        }
        if (text == null) {
            String explicit = System.getProperty("turismo.stub.seed");
            Path file = Path.of(explicit != null ? explicit : "stubs/data/seed.json");
            try {
                text = Files.readString(file, StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException("No se encontró el seed: ni /seed.json en el class path ni " + file.toAbsolutePath(), e);
            }
        }
        try {
            Seed seed = Http.GSON.fromJson(text, Seed.class);
            if (seed == null) throw new IllegalStateException("Seed vacío");
            return seed;
        } catch (JsonSyntaxException e) {
            throw new IllegalStateException("Seed inválido: " + e.getMessage(), e);
        }
    }

    // ---- Look-ups ----

    User userById(String id) {
        if (id == null) return null;
        for (User u : data.users) if (u.id.equals(id)) return u;
        return null;
    }

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : data.users) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    Business businessById(String id) {
        if (id == null) return null;
        for (Business b : data.businesses) if (b.id.equals(id)) return b;
        return null;
    }

    Business businessBySlugOrId(String key) {
        if (key == null) return null;
        for (Business b : data.businesses) if (b.id.equals(key) || b.slug.equalsIgnoreCase(key)) return b;
        return null;
    }

    Business businessOf(User owner) {
        if (owner == null) return null;
        for (Business b : data.businesses) if (owner.id.equals(b.ownerId)) return b;
        return null;
    }

    Category category(String slug) {
        for (Category c : data.categories) if (c.slug.equals(slug)) return c;
        return null;
    }

    Plan plan(String id) {
        for (Plan p : data.plans) if (p.id.equals(id)) return p;
        return data.plans.isEmpty() ? null : data.plans.get(0);
    }

    Post post(String id) {
        for (Post p : data.posts) if (p.id.equals(id)) return p;
        return null;
    }

    Review review(String id) {
        for (Review r : data.reviews) if (r.id.equals(id)) return r;
        return null;
    }

    /** Hits per type for one business (null = all businesses) since the given time. */
    Map<String, Integer> hitCounts(String businessId, long since) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (MetricHit h : data.metricHits) {
            if (businessId != null && !businessId.equals(h.businessId)) continue;
            if (h.at < since) continue;
            out.merge(h.type.toLowerCase(Locale.ROOT), h.count, Integer::sum);
        }
        return out;
    }

    // ---- Helpers ----

    /** Great-circle distance in metres. */
    static double haversineMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6_371_000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** Lower case without accents, for search and city matching ("Mulchén" matches "mulchen"). */
    static String fold(String s) {
        if (s == null) return "";
        String n = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return n.toLowerCase(Locale.ROOT).trim();
    }
}
