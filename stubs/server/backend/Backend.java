/**
 * Replacement for the servers the app calls, on the JDK's HttpServer: the UMS config, the event
 * and ad-content logs, the game server's WeChat code exchange, WeChat's user info, the update
 * check and file downloads (an APK, PNG images). Answers from backend.json beside it and the
 * request; interceptor() routes the app's fixed URLs here. Used by the start and the tests; not
 * part of the app.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class Backend {
    private static Backend _inst;
    private final HttpServer _server;
    private final JSONObject _data;
    private final Map<String, String> _tokens = new ConcurrentHashMap<>();
    private final List<String[]> _hits = new CopyOnWriteArrayList<>();

    public static synchronized Backend get() {
        if (_inst == null) {
            try {
                _inst = new Backend();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return _inst;
    }

    private Backend() throws Exception {
        try (InputStream in = Backend.class.getResourceAsStream("backend.json")) {
            _data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        _server.createContext("/", this::_handle);
        _server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        _server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + _server.getAddress().getPort();
    }

    public JSONObject data() {
        return _data;
    }

    /** Sends every request, whatever its host, to this server. */
    public Interceptor interceptor() {
        HttpUrl base = HttpUrl.get(base());
        return chain -> {
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme("http").host(base.host()).port(base.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        };
    }

    /** Query strings of the requests made to a path, oldest first. */
    public List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] hit : _hits) {
            if (hit[0].equals(path)) {
                list.add(_query(hit[1]));
            }
        }
        return list;
    }

    /** A solid PNG image. */
    public static byte[] png(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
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

    private void _handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        _hits.add(new String[]{path, query == null ? "" : query});
        System.out.println("backend: " + path + "?" + (query == null ? "" : URLDecoder.decode(query, "UTF-8")));
        Map<String, String> q = _query(query);
        try {
            if (path.equals("/MiniGame/data/getIp.action")) {
                JSONObject open = new JSONObject(_data.getJSONObject("open").toString());
                open.put("splashads", open.get("splashads").toString());
                _send(exchange, 200, new JSONObject().put("open", open.toString()).toString());
            } else if (path.startsWith("/MiniGameLog/log/")) {
                _send(exchange, 200, "{\"code\":0}");
            } else if (path.equals("/MiniGame/wx/getOpenId.action")) {
                _send(exchange, 200, _exchangeCode(q.get("code")).toString());
            } else if (path.equals("/sns/userinfo")) {
                // Tokens issued by the code exchange stay valid for as long as this server runs.
                // WeChat's own access_token expires about two hours after it is issued.
                String openid = _tokens.get(String.valueOf(q.get("access_token")));
                if (openid == null || !openid.equals(q.get("openid"))) {
                    // WeChat itself reports an invalid token with HTTP status 200 and an errcode
                    // body like this one, not with 401.
                    _send(exchange, 401, "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}");
                    return;
                }
                // WeChat's userinfo reply also carries sex, province, city, country, privilege
                // and, for bound accounts, unionid. Only openid, nickname and headimgurl come back
                // here.
                _send(exchange, 200, new JSONObject().put("openid", openid)
                        .put("nickname", _data.getJSONObject("wx").getString("nickname"))
                        .put("headimgurl", base() + "/files/head.png").toString());
            } else if (path.equals("/MiniGame/app/checkUpdate.action")) {
                JSONObject update = _data.getJSONObject("update");
                _send(exchange, 200, new JSONObject().put("versionCode", update.getInt("versionCode"))
                        .put("url", base() + update.getString("file")).toString());
            } else if (path.startsWith("/files/") && path.endsWith(".png")) {
                _send(exchange, 200, png(120, 120, path.hashCode() & 0xFFFFFF));
            } else if (path.startsWith("/files/") && path.endsWith(".apk")) {
                _send(exchange, 200, new byte[256 * 1024]);
            } else {
                _send(exchange, 404, "{}");
            }
        } catch (Exception e) {
            _send(exchange, 500, String.valueOf(e));
        }
    }

    private JSONObject _exchangeCode(String code) throws Exception {
        JSONArray codes = _data.getJSONObject("wx").getJSONArray("codes");
        for (int i = 0; code != null && i < codes.length(); i++) {
            if (codes.getString(i).equals(code)) {
                String openid = "o" + UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
                String token = UUID.randomUUID().toString();
                _tokens.put(token, openid);
                return new JSONObject().put("error", 0).put("access_token", token).put("openid", openid);
            }
        }
        return new JSONObject().put("error", 40029);
    }

    private static Map<String, String> _query(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? null : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    value == null ? null : URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void _send(HttpExchange exchange, int code, String body) throws IOException {
        _send(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void _send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
