// The stand-in servers of stubs/, for runs and tests on this machine, on one local port:
//   /api/v1/…   the tourism API (TourismApi, data in Store, seeded from stubs/data/seed.json)
//   /osrm/…     the street-routing server (StreetRouting)
//   /weather/…  the weather service (Weather)
//   /uploads/…  uploaded images and the seed's generated images; /downloads/… the app's APKs
// Tests: StubServer s = StubServer.start(0); s.pointAppAtIt(); … s.reset() between tests; s.stop().
// By hand: java -cp <classes>:<gson jar> cl.turismo.santabarbara.stubs.StubServer [port]
package cl.turismo.santabarbara.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final TourismApi api;
    private final String baseUrl;
    private volatile Set<String> seedImages;
    private final Set<String> failingApiPaths = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final java.util.Map<String, CountDownLatch> heldApiPaths = new java.util.concurrent.ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        int actualPort = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + actualPort + "/";
        store.reset();
        api = new TourismApi(store, "http://127.0.0.1:" + actualPort);
        seedImages = api.seedImagePaths();
        AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the stand-ins on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("No se pudo iniciar el servidor de prueba en el puerto " + port, e);
        }
    }

    /** e.g. http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * Points the app's utils/NetworkConfig at this server (it reads these properties once, when
     * it is first used, so call this before the app starts).
     */
    public void pointAppAtIt() {
        System.setProperty("turismo.api.url", baseUrl + "api/v1/");
        System.setProperty("turismo.routing.url", baseUrl + "osrm/");
        System.setProperty("turismo.weather.url", baseUrl + "weather/");
        // Map tiles come from an outside host: runs here draw the maps without them.
        System.setProperty("turismo.map.tiles", "false");
        // The seed provider's password, which the biometric restore of that saved account uses.
        synchronized (store) {
            System.setProperty("turismo.provider.password", store.userByEmail("provider@demo.example").password);
        }
    }

    /** Puts all data back to the seed: users, businesses, reviews, posts, passports, hits; sessions and uploads are dropped. */
    public void reset() {
        synchronized (store) {
            store.reset();
        }
        seedImages = api.seedImagePaths();
        failingApiPaths.clear();
        heldApiPaths.clear();
    }

    /** Makes an API path (e.g. "public/emergencies") answer 503, as a server fault would, until reset. */
    public void failApi(String path) {
        failingApiPaths.add(path);
    }

    /**
     * Holds the next request on an API path (e.g. "public/explore"), as a slow network answer
     * would: the returned latch drops from 2 to 1 when that request arrives, and the request is
     * answered once the caller counts the latch down to 0.
     */
    public CountDownLatch holdNext(String path) {
        CountDownLatch hold = new CountDownLatch(2);
        heldApiPaths.put(path, hold);
        return hold;
    }

    /** Publishes a new app version (its APK is served like the seed's), as a release would. */
    public void publishAppVersion(int versionCode, String versionName, String releaseNotes) {
        synchronized (store) {
            Store.AppVersion v = new Store.AppVersion();
            v.versionCode = versionCode;
            v.versionName = versionName;
            v.file = "santapp-v" + versionName + ".apk";
            v.releaseNotes = releaseNotes;
            v.publishedAt = System.currentTimeMillis();
            store.data.appVersions.add(v);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Http.Reply reply;
        String path = exchange.getRequestURI().getRawPath();
        try {
            Http.Request req = new Http.Request(exchange);
            List<String> seg = req.segments;
            String apiPath = seg.size() >= 2 && seg.get(0).equals("api") ? String.join("/", seg.subList(2, seg.size())) : "";
            CountDownLatch hold = heldApiPaths.remove(apiPath);
            if (hold != null) {
                hold.countDown();
                try {
                    hold.await(60, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (seg.size() >= 2 && seg.get(0).equals("api") && seg.get(1).equals("v1")
                    && failingApiPaths.contains(String.join("/", seg.subList(2, seg.size())))) {
                reply = Http.Reply.text(503, "Servicio no disponible.");
            } else if (seg.size() >= 2 && seg.get(0).equals("api") && seg.get(1).equals("v1")) {
                reply = api.handle(req, seg.subList(2, seg.size()));
            } else if (!seg.isEmpty() && seg.get(0).equals("osrm")) {
                reply = StreetRouting.handle(req, seg.subList(1, seg.size()));
            } else if (!seg.isEmpty() && seg.get(0).equals("weather")) {
                reply = Weather.handle(req, seg.subList(1, seg.size()));
            } else if (!seg.isEmpty() && seg.get(0).equals("uploads")) {
                reply = upload(req);
            } else if (seg.size() == 2 && seg.get(0).equals("downloads")) {
                reply = api.apkByFile(seg.get(1));
            } else if (seg.size() == 1 && seg.get(0).equals("turismo.apk")) {
                reply = api.newestApk();
            } else if (seg.isEmpty()) {
                reply = Http.Reply.text(200, "Servidores de prueba de Santa Bárbara: /api/v1/, /osrm/, /weather/, /uploads/, /downloads/\n");
            } else {
                reply = Http.Reply.text(404, "Ruta no encontrada: " + path);
            }
        } catch (Http.HttpError e) {
            reply = Http.Reply.text(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Http.Reply.text(500, "Error interno del servidor de prueba: " + e);
        }
        if (Boolean.getBoolean("turismo.stub.log")) {
            System.err.println("[stub] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
        }
        Http.send(exchange, reply);
    }

    /** An uploaded image, or the generated image of a path that the seed names. */
    private Http.Reply upload(Http.Request req) {
        if (!req.method.equals("GET") && !req.method.equals("HEAD")) throw new Http.HttpError(405, "Método no permitido en esta ruta.");
        String path = "/" + String.join("/", req.segments);
        Store.Upload up;
        synchronized (store) {
            up = store.uploads.get(path);
            if (up == null && seedImages.contains(path)) {
                boolean jpeg = path.toLowerCase(Locale.ROOT).endsWith(".jpg") || path.toLowerCase(Locale.ROOT).endsWith(".jpeg");
                up = new Store.Upload(jpeg ? "image/jpeg" : "image/png", Assets.placeholderImage(path, jpeg ? "jpg" : "png"));
                store.uploads.put(path, up);
            }
        }
        if (up == null) throw new Http.HttpError(404, "Imagen no encontrada: " + path);
        return new Http.Reply(200, up.contentType, up.bytes);
    }

    /** Starts the stand-ins on the port given as first argument (default: any free port) and prints the base URL. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port);
        System.out.println(s.baseUrl());
        System.out.flush();
        CountDownLatch forever = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        forever.await();
    }
}
