/*
 * Stand-in for the app's backend (the real one can't be had): a small HTTP server on a
 * loopback port, keeping its data in memory. It answers the paths of HttpPath (PHP style,
 * at the root) and HttpPathJava (under /family-service/) that the app's screens call, in the
 * envelope {"code":200,"msg":"…","data":…}; a wrong input gets another code and the message
 * the app shows, a missing or stale access token gets code 100. The pages the app opens in a web
 * view (the agreement, the privacy policy, the h5 apps) are plain HTML pages.
 * Each area's endpoints are registered by a class of its own (LoginApi, …); an area that keeps
 * data of its own holds it in its class, found again with api(TheApi.class).
 */
package com.master.familytree.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

    /** A handler answers one path: it returns the envelope's data or throws ApiError. */
    public interface Handler {
        Object handle(Call call);
    }

    /** An error answer: its code and message go into the envelope. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer whose message the app reads (e.g. a share link): its msg and data go into the envelope. */
    public static class Message {
        final String msg;
        final Object data;

        public Message(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** An answer in place of the envelope: a plain HTML page, or a redirect to another address. */
    public static class Page {
        final String html;
        final String location;

        /** a plain page: the title as its heading, then the body's HTML */
        public Page(String title, String body) {
            html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1>" + body + "</body></html>";
            location = null;
        }

        /** a redirect to another address */
        public Page(String location) {
            html = "";
            this.location = location;
        }
    }

    /** A file sent in a multipart request. */
    public static class Upload {
        public final String field;
        public final String filename;
        public final byte[] bytes;

        Upload(String field, String filename, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** One request: its parameters (query, form, multipart and JSON body merged), files and headers. */
    public class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<Upload> files = new ArrayList<>();
        final HttpExchange exchange;

        Call(HttpExchange exchange, String path) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        /** the user that the request's access token belongs to */
        public Store.User user() {
            String token = exchange.getRequestHeaders().getFirst("access-token");
            Store.User user = store.userByToken(token == null ? params.get("access_token") : token);
            if (user == null) {
                throw new ApiError(100, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    private static BackendServer instance;

    public final Store store = new Store();
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<Class<?>, Object> apis = new HashMap<>();
    /** the uploaded files kept, by the path they are served at */
    private final Map<String, byte[]> storedFiles = new HashMap<>();
    private final HttpServer server;
    /** the port the app is pointed at: each connection is handed on to the HTTP server (relay) */
    private final ServerSocket front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));

    /** The one server of this JVM, started on first use. */
    public static synchronized BackendServer get() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        ExecutorService threads = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(threads);
        LoginApi.register(this);
        add(new HomeApi(this));
        add(new FamilyTreeApi(this));
        add(new ChatApi(this));
        add(new RemindApi(this));
        add(new DepartedApi(this));
        add(new NewsApi(this));
        add(new PedigreeApi(this));
        add(new RelativesApi(this));
        add(new DynamicApi(this));
        add(new TombstoneApi(this));
        add(new RelativesAlbumApi(this));
        add(new MyApi(this));
        add(new WorshipApi(this));
        add(new FuneralApi(this));
        add(new AlbumApi(this));
        for (String[] page : new String[][]{{"/service_agreement.html", "用户协议"}, {"/privacy.html", "隐私政策"}, {"/h5/", "更多应用"}}) {
            on("GET " + page[0], call -> new Page(page[1], ""));
        }
        server.start();
        threads.execute(() -> {
            while (true) {
                try {
                    Socket client = front.accept();
                    threads.execute(() -> relay(client, threads));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /**
     * Hands a connection on to the HTTP server, one request a connection. The JDK's server refuses a
     * request line whose path starts with "//" (the app's h5 pages, BASEHOST + "/h5/"): it gets one "/".
     */
    private void relay(Socket client, ExecutorService threads) {
        try (Socket from = client; Socket to = new Socket("127.0.0.1", server.getAddress().getPort())) {
            from.setTcpNoDelay(true);
            to.setTcpNoDelay(true);
            InputStream in = from.getInputStream();
            StringBuilder line = new StringBuilder();
            for (int b; (b = in.read()) >= 0 && b != '\n'; ) {
                line.append((char) b);
            }
            to.getOutputStream().write((line.toString().replaceFirst(" //+", " /") + "\nConnection: close\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            threads.execute(() -> pipe(in, to));
            pipe(to.getInputStream(), from);
        } catch (IOException e) {
            // the app or the server closed the connection
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                to.getOutputStream().write(buffer, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed the connection
        }
    }

    /** An area's endpoints and data, as its class registered them with add(). */
    public <T> T api(Class<T> type) {
        return type.cast(apis.get(type));
    }

    void add(Object api) {
        apis.put(api.getClass(), api);
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    public String saveFile(Upload upload) {
        String name = upload.filename == null || upload.filename.isEmpty() ? "file" : upload.filename.replaceAll("[^\\w.\\-]", "_");
        String path = "/files/" + Store.newToken() + "/" + name;
        synchronized (storedFiles) {
            storedFiles.put(path, upload.bytes);
        }
        return url() + path;
    }

    /** Serves a kept file's bytes also at another path of this server (e.g. an id-based download path). */
    public void serveAt(String path, byte[] bytes) {
        synchronized (storedFiles) {
            storedFiles.put(path.replaceAll("/{2,}", "/"), bytes);
        }
    }

    /** A picture of one colour and the given size, as PNG bytes: the art of what the stand-in serves. */
    public static byte[] picture(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public String url() {
        return "http://127.0.0.1:" + front.getLocalPort();
    }

    /** The handler registered for a path, or null: an area sharing a path with another hands on to it. */
    public Handler handler(String methodAndPath) {
        return handlers.get(methodAndPath);
    }

    /** Registers a handler; path is e.g. "POST /family-service/login" or "GET /getCountryList". */
    public void on(String methodAndPath, Handler handler) {
        handlers.put(methodAndPath, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        byte[] file;
        synchronized (storedFiles) {
            file = storedFiles.get(path);
        }
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        Call call = new Call(exchange, path);
        Handler handler = handlers.get(call.method + " " + path);
        if (handler == null) { // a path with ids in it (e.g. /a/12/b or /a/3,4) is registered as /a/{id}/b
            handler = handlers.get(call.method + " " + path.replaceAll("/[\\d,]+(?=/|$)", "/{id}"));
        }
        if (handler == null) {
            send(exchange, 404, "application/json", "{\"code\":404,\"msg\":\"Not Found\"}");
            return;
        }
        readParams(exchange, call);
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Object data;
            synchronized (store) {
                data = handler.handle(call);
            }
            if (data instanceof Page) {
                Page page = (Page) data;
                if (page.location != null) {
                    exchange.getResponseHeaders().set("Location", page.location);
                }
                send(exchange, page.location == null ? 200 : 302, "text/html", page.html);
                return;
            }
            envelope.put("code", 200);
            envelope.put("msg", data instanceof Message ? ((Message) data).msg : "成功");
            envelope.put("data", data instanceof Message ? ((Message) data).data : data);
        } catch (ApiError e) {
            envelope.put("code", e.code);
            envelope.put("msg", e.getMessage());
            envelope.put("data", null);
        }
        send(exchange, 200, "application/json", gson.toJson(envelope));
    }

    private static void readParams(HttpExchange exchange, Call call) throws IOException {
        Map<String, String> params = call.params;
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] bytes = readAll(exchange.getRequestBody());
        String body = new String(bytes, StandardCharsets.UTF_8);
        if (type == null || body.isEmpty()) {
            return;
        }
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(bytes, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), call);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        } else if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // past the boundary and its CRLF
            int next = indexOf(body, delimiter, partStart);
            if (next < 0 || partStart >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // less the CRLF before the boundary
            String field = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (filename == null) {
                call.params.put(field, new String(content, StandardCharsets.UTF_8));
            } else {
                call.files.add(new Upload(field, filename, content));
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A number parameter; 0 when it is missing or not a number. */
    static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
