// Stands in for OneSignal's REST client: POSTs JSON to the OneSignal API and reports the reply.
package c.c.b.c;

import c.e.l3;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class a_2 {
    /** Where paths are resolved; the -Donesignal.api=URL property or tests point it at a local server. */
    public static String baseUrl = System.getProperty("onesignal.api", "https://onesignal.com/api/v1/");

    /** POSTs json to baseUrl + path on a new thread; the reply (status, body) goes to handler on that thread. */
    public static Thread N(String path, JSONObject json, l3 handler) {
        Thread thread = new Thread(() -> post(path, json, handler), "OS_REST_" + path);
        thread.start();
        return thread;
    }

    private static void post(String path, JSONObject json, l3 handler) {
        HttpURLConnection connection = null;
        try {
            String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
            connection = (HttpURLConnection) new URL(base + path).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            handler.a(status, read(in), null);
        } catch (IOException e) {
            handler.a(0, null, e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return null;
        try (in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
