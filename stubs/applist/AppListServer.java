// Stands in for the app-list server that AdmLoader (the Discover tab) calls:
// serves the paged app list and the app icons from a local data directory.
package applist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the app list once from apps.json in the given directory and binds an HTTP server to a free
 * loopback port, so callers build request URLs from baseUrl() after start(). The list handler
 * reads form-encoded page and rows, keeps entries whose appLabel matches, and returns only the
 * 1-based page slice: page 2 with rows 10 gives matches 10 to 19. The upload handler serves files
 * from the upload subfolder as PNG.
 */
public class AppListServer {
    static final String LIST_PATH = "/what/appAction!getByappLabelPage.action";
    static final String UPLOAD_PATH = "/what/upload/";

    private final File uploadDir;
    private final JSONArray apps;
    private final HttpServer server;

    /** Reads dir/apps.json and starts serving on 127.0.0.1 at a free port. */
    public static AppListServer start(File dir) throws IOException {
        return new AppListServer(dir);
    }

    private AppListServer(File dir) throws IOException {
        uploadDir = new File(dir, "upload");
        try {
            apps = new JSONArray(new String(readAll(new FileInputStream(new File(dir, "apps.json"))), "UTF-8"));
        } catch (JSONException e) {
            throw new IOException("bad apps.json: " + e.getMessage());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(LIST_PATH, new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                handleList(ex);
            }
        });
        server.createContext(UPLOAD_PATH, new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                handleUpload(ex);
            }
        });
        server.start();
    }

    /** "http://127.0.0.1:<port>" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handleList(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals(LIST_PATH)) {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"));
        long page, rows;
        try {
            page = Long.parseLong(form.get("page"));
            rows = Long.parseLong(form.get("rows"));
        } catch (NumberFormatException e) {
            page = rows = 0;
        }
        if (page < 1 || rows < 1) {
            send(ex, 400, "text/plain", "page and rows must be positive numbers".getBytes("UTF-8"));
            return;
        }
        String label = form.get("appLabel");
        long from = (page - 1) * rows, to = page * rows;
        JSONArray out = new JSONArray();
        try {
            long n = 0;
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                if (!app.optString("appLabel").equals(label)) continue;
                if (n >= from && n < to) {
                    JSONObject o = new JSONObject();
                    o.put("appName", app.getString("appName"));
                    o.put("pacageName", app.getString("pacageName"));
                    o.put("appPath", app.getString("appPath"));
                    out.put(o);
                }
                n++;
            }
        } catch (JSONException e) {
            send(ex, 500, "text/plain", ("bad apps.json: " + e.getMessage()).getBytes("UTF-8"));
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes("UTF-8"));
    }

    private void handleUpload(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(UPLOAD_PATH.length());
        File f = new File(uploadDir, name);
        if (!f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        send(ex, 200, "image/png", readAll(new FileInputStream(f)));
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return form;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
