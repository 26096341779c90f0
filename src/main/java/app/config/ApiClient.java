/*
 * Sends one blocking HTTP request to AppConfig.apiBaseUrl plus a path and reports the outcome
 * through ApiCallback before returning, so on Android it has to be called off the main thread. The
 * status code picks both the callback and the stream to read. readAll turns that stream into a
 * UTF-8 string, and the connection is closed on every path.
 */
package app.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request to AppConfig.apiBaseUrl + path, made on the caller's thread.
 */
public class ApiClient {

    public interface ApiCallback {
        void onSuccess(int code, String response);

        void onFailure(int code, String response);
    }

    /**
     * A GET, or a POST of the form-encoded params when post is true. A 2xx answer goes to
     * onSuccess; any other answer, or a server that cannot be reached (code -1), to onFailure.
     */
    public static void sendRequest(String params, String path, boolean post, ApiCallback callback) {
        // Declared outside the try so finally can disconnect it; it stays null if opening fails
        // before assignment.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(AppConfig.apiBaseUrl + path).openConnection();
            // A GET sends no body, so params only travel with a POST.
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            // An unreachable host usually surfaces here as an IOException, which lands in the
            // catch with code -1.
            int code = connection.getResponseCode();
            boolean success = code >= 200 && code < 300;
            // The error stream can be null, and readAll turns that into "".
            String response = readAll(success ? connection.getInputStream() : connection.getErrorStream());
            if (success) {
                callback.onSuccess(code, response);
            } else {
                callback.onFailure(code, response);
            }
        } catch (IOException e) {
            // getMessage may be null; String.valueOf then makes it the text "null".
            callback.onFailure(-1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Decoding only after all bytes are collected keeps a multi-byte character that is split
        // across two 4096-byte reads intact.
        return bytes.toString("UTF-8");
    }
}
