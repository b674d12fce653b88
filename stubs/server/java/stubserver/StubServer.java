package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend on this machine. POST /{METHODCODE} with the form field data =
 * hex of the AES-encrypted request JSON; the reply is {"encrypt": hex of the reply JSON}. State is
 * kept in memory; the catalogue comes from stubs/server/catalogue.json (or -Dstub.catalogue). GET
 * /img/{name}.png and /page/{name} serve the placeholder pictures and pages the catalogue links to.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8765;

    private static StubServer running;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private volatile Store store;

    private StubServer(int port) throws IOException {
        store = new Store(Store.loadCatalogue());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        // The dispatcher thread takes its daemon flag from the thread that starts it, so a JVM
        // that used the server (tests, the start command) can still exit without stop().
        Thread starter = new Thread(http::start, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the server on port, or returns the one this JVM already runs. */
    public static synchronized StubServer start(int port) {
        if (running == null) {
            try {
                running = new StubServer(port);
            } catch (java.net.BindException e) {
                // Another class loader of this JVM (a second Robolectric sandbox) already serves the port.
                return null;
            } catch (IOException e) {
                throw new IllegalStateException("stub server could not start on port " + port + ": " + e.getMessage(), e);
            }
        }
        return running;
    }

    public synchronized void stop() {
        http.stop(0);
        pool.shutdownNow();
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /** Forgets every user, withdrawal and ticket and reads the catalogue again. */
    public static synchronized void reset() {
        if (running != null) {
            try {
                running.store = new Store(Store.loadCatalogue());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets a test move the server's "today" (daily claim, quick tasks, settling). */
    public static synchronized void setClock(Clock clock) {
        if (running != null) {
            synchronized (running.store) {
                running.store.clock = clock;
            }
        }
    }

    /** Lets a test switch SolarEngine reporting on (1) or off (0) in the login and home replies. */
    public static synchronized void setInitSolarEngine(int value) {
        if (running != null) {
            synchronized (running.store) {
                running.store.initSolarEngine = value;
            }
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = start(port);
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            done.countDown();
        }));
        System.out.println("stub server listening on http://127.0.0.1:" + server.port() + "/");
        done.await();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.startsWith("/img/")) {
                    send(ex, 200, "image/png", picture(path));
                } else {
                    String name = path.startsWith("/page/") ? path.substring(6) : "stub server";
                    send(ex, 200, "text/html; charset=utf-8",
                        ("<html><body><h1>" + name.replaceAll("[^A-Za-z0-9 _-]", "") + "</h1></body></html>")
                            .getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String code = path.replaceAll("^/+|/+$", "");
            code = code.substring(code.lastIndexOf('/') + 1);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String data = form(body, "data");
            JsonObject request;
            try {
                request = JsonParser.parseString(AesCodec.decryptHex(data == null ? "" : data)).getAsJsonObject();
            } catch (Exception e) {
                request = null;
            }
            JsonObject reply;
            Store current = store;
            if (request != null) {
                synchronized (current) {
                    reply = Api.handle(current, code, request);
                }
            } else {
                reply = new JsonObject();
                reply.addProperty("active", "3");
                reply.addProperty("information", "The request could not be read.");
            }
            String base = "http://127.0.0.1:" + port() + "/";
            String json = AesCodec.asciiJson(GSON.toJson(reply).replace("{base}", base));
            JsonObject envelope = new JsonObject();
            envelope.addProperty("encrypt", AesCodec.encryptToHex(json));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String form(String body, String field) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(field)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** A plain square in a colour taken from the picture's name. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xFFFF) / 65536f, 0.55f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
