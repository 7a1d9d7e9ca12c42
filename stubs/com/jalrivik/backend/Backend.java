/*
 * Stand-in for the app's backend server, which can't be reached from here: a JDK HttpServer on
 * 127.0.0.1, reached through a Front at a free port (which takes request lines as a lenient server does),
 * state in memory (Store). Each part of the app adds its paths in its own
 * class named *Paths in this package (implementing Backend.Part); they are found and registered at start.
 * start() sets the system property "jalrivik.server" (the base that util.HttpUtil reads).
 */
package com.jalrivik.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Backend {

    /** The system property the app's server base is read from. */
    public static final String SERVER_PROPERTY = "jalrivik.server";

    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** One part's paths: a class named *Paths in this package with a no-argument constructor. */
    public interface Part {
        void register(Backend backend);
    }

    private static Backend current;

    public final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Set<String> open = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private HttpServer server;
    private Front front;
    private String base;
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastRequestAt;
    /** Prints each request and reply line when true. */
    public volatile boolean log = true;
    /** The last request to each path (as routed), for the tests. */
    public final Map<String, Req> last = new ConcurrentHashMap<>();
    /** While true the phone is off the network: its requests reach no server (the connection drops unanswered). */
    public volatile boolean offline;

    /** Starts the stand-in (once) and points the app at it. */
    public static synchronized Backend start() throws IOException {
        if (current == null) {
            Backend b = new Backend();
            b.listen();
            current = b;
        }
        System.setProperty(SERVER_PROPERTY, current.base);
        return current;
    }

    public static synchronized Backend current() {
        return current;
    }

    public static synchronized void stopCurrent() {
        if (current != null) {
            current.front.close();
            current.server.stop(0);
            current = null;
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String base() {
        return base;
    }

    /** A stored file's whole address (its path begins with "/"), for the screens that load an address as given. */
    public String address(String path) {
        return base + path.substring(1);
    }

    public int port() {
        return front.port();
    }

    /** A path that needs the session when the request names one (__userid). */
    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** A path that never checks the session (login, registration, static files). */
    public void open(String path, Handler h) {
        routes.put(path, h);
        open.add(path);
    }

    private void listen() throws IOException {
        for (Part p : findParts()) {
            p.register(this);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(null); // one thread: handlers never race on the store
        server.start();
        front = new Front(server.getAddress()); // the app reaches the server through it
        base = "http://127.0.0.1:" + front.port() + "/";
        System.out.println("[backend] listening on " + base + " (" + routes.size() + " paths)");
    }

    /** Classes named *Paths in this package that implement Part. */
    private List<Part> findParts() {
        Set<String> names = new HashSet<>();
        String pkg = Backend.class.getPackage().getName().replace('.', '/');
        try {
            ClassLoader cl = Backend.class.getClassLoader();
            Enumeration<URL> urls = cl.getResources(pkg);
            while (urls.hasMoreElements()) {
                URL u = urls.nextElement();
                if ("file".equals(u.getProtocol())) {
                    String[] files = new File(URLDecoder.decode(u.getPath(), "UTF-8")).list();
                    if (files != null) {
                        for (String f : files) {
                            names.add(f);
                        }
                    }
                } else if ("jar".equals(u.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) u.openConnection()).getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String n = e.nextElement().getName();
                            if (n.startsWith(pkg + "/") && n.indexOf('/', pkg.length() + 1) < 0) {
                                names.add(n.substring(pkg.length() + 1));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        List<String> sorted = new ArrayList<>(names);
        Collections.sort(sorted);
        List<Part> parts = new ArrayList<>();
        for (String n : sorted) {
            if (!n.endsWith("Paths.class") || n.contains("$")) {
                continue;
            }
            try {
                Class<?> c = Class.forName(Backend.class.getPackage().getName() + "." + n.substring(0, n.length() - 6),
                        true, Backend.class.getClassLoader());
                if (Part.class.isAssignableFrom(c)) {
                    parts.add((Part) c.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("backend part " + n, e);
            }
        }
        return parts;
    }

    /** The app's Volley base may carry the "/et" context; Retrofit paths always do. */
    static String route(String path) {
        path = path.replaceAll("/{2,}", "/");
        if (path.startsWith("/et/")) {
            return path.substring(3);
        }
        return path;
    }

    /** True while a request is being answered or one ended less than quietMs ago (the start waits on it). */
    public boolean busy(long quietMs) {
        return inFlight.get() > 0 || System.currentTimeMillis() - lastRequestAt < quietMs;
    }

    private void exchange(HttpExchange ex) throws IOException {
        if (offline) {
            System.out.println("[backend] not reached, the phone is off the network: " + ex.getRequestURI().getPath());
            ex.close();
            return;
        }
        inFlight.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastRequestAt = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = null;
        try {
            req = Req.read(ex);
            String path = route(req.path);
            last.put(path, req);
            Handler h = routes.get(path);
            byte[] file;
            synchronized (store) {
                file = store.files.get(path);
            }
            if (h == null && file != null) {
                reply = Reply.bytes(file, contentTypeOf(path));
            } else if (h == null) {
                reply = Reply.notFound(req.path);
            } else if (!open.contains(path) && !sessionValid(req)) {
                reply = Reply.fail(701, "您的帐号已在其他设备登录或登录已失效，请重新登录");
            } else {
                synchronized (store) {
                    reply = h.handle(req);
                }
            }
        } catch (Req.Missing m) {
            reply = Reply.fail(300, "缺少参数: " + m.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, "服务器内部错误: " + e);
        }
        if (log) {
            System.out.println("[backend] " + (req == null ? "?" : req.describe()) + " -> " + reply.describe());
        }
        byte[] body = reply.body;
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.httpStatus, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String contentTypeOf(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (p.endsWith(".html")) {
            return "text/html;charset=UTF-8";
        }
        return "application/octet-stream";
    }

    /** A request naming a session (__userid) must carry that user's live __loginRandomcode. */
    private boolean sessionValid(Req req) {
        String uid = req.params.get("__userid");
        if (uid == null || uid.isEmpty()) {
            return true;
        }
        synchronized (store) {
            if (!store.sessionValid(uid, req.params.get("__loginRandomcode"))) {
                return false;
            }
        }
        req.userId = uid;
        return true;
    }

    /** A GET to this stand-in from plain Java (tests): returns the reply body. */
    public String get(String pathAndQuery) throws IOException {
        URL u = new URL(base + (pathAndQuery.startsWith("/") ? pathAndQuery.substring(1) : pathAndQuery));
        try (InputStream in = u.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The registered paths, sorted. */
    public List<String> paths() {
        return new ArrayList<>(new TreeMap<>(routes).keySet());
    }
}
