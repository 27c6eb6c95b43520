/*
 * One shared instance runs every request on a cached thread pool and posts each outcome to the
 * main looper, so callbacks may touch views directly. post form-encodes a map and delivers the
 * body only for status 200; downloadFileRequest streams a GET to disk and deletes the file on any
 * failure. Both get their timeouts from open and disconnect in a finally block, and every path
 * through a request posts one callback.
 */
package com.game.usdk.xutils.http.net;

import android.os.Handler;
import android.os.Looper;

import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP on HttpURLConnection: the work runs on a background thread and every answer is posted to the main looper.
 */
public class NetworkUtils {
    private static final int TIMEOUT_MS = 15000;
    private static NetworkUtils instance;
    /**
     * A cached pool makes threads as needed and reuses idle ones, so simultaneous requests do not
     * queue behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Tied to the main looper, so every callback runs on the UI thread whatever thread started the
     * request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Answer of post: the body of a 200 answer, or why there is none.
     */
    public interface ResponseCallback {
        void onResponse(String body);

        void onFailure(String msg);
    }

    private NetworkUtils() {
    }

    public static synchronized NetworkUtils getInstance() {
        if (instance == null) {
            instance = new NetworkUtils();
        }
        return instance;
    }

    /**
     * POSTs params form-encoded (UTF-8).
     */
    public void post(final String url, final Map<String, String> params, final ResponseCallback callback) {
        executor.execute(() -> {
            HttpURLConnection conn = null;
            try {
                StringBuilder form = new StringBuilder();
                // Null params send an empty body; entries with a null key or value are left out
                // entirely.
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (e.getKey() == null || e.getValue() == null) {
                            continue;
                        }
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        // Form encoding turns {name: "a b", lang: "zh&en"} into
                        // name=a+b&lang=zh%26en, in the map's iteration order.
                        form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                }
                byte[] body = form.toString().getBytes("UTF-8");
                conn = open(url);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Fixed-length streaming needs the exact byte count before the output stream
                // opens, which is why the body is built in full first.
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                int status = conn.getResponseCode();
                // Any other status, other 2xx codes included, is reported as e.g. "HTTP 500" and
                // the body is not read.
                if (status != HttpURLConnection.HTTP_OK) {
                    fail(callback, "HTTP " + status);
                    return;
                }
                final String answer;
                try (InputStream in = conn.getInputStream()) {
                    answer = SDKTools.readAll(in);
                }
                mainHandler.post(() -> callback.onResponse(answer));
            } catch (Exception e) {
                LoggerU.e("[post] " + url + " failed: " + e);
                fail(callback, String.valueOf(e));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    /**
     * GETs url into savePath (its folders are made); a failed download leaves no file.
     */
    public void downloadFileRequest(final String url, final String savePath, final NetworkCallback callback) {
        executor.execute(() -> {
            HttpURLConnection conn = null;
            // Declared outside the try so the catch can delete whatever part of the file was
            // written.
            File file = new File(savePath);
            try {
                conn = open(url);
                int status = conn.getResponseCode();
                // Non-200 goes through the same catch as I/O errors, so a 404 is logged and
                // reported as "java.io.IOException: HTTP 404".
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + status);
                }
                File dir = file.getParentFile();
                // exists is tested first because mkdirs returns false for a folder already
                // present, which would otherwise count as a failure.
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                // Both streams are closed before this post, so the file is complete when onSuccess
                // receives its path.
                mainHandler.post(() -> callback.onSuccess(savePath));
            } catch (Exception e) {
                LoggerU.e("[download] " + url + " failed: " + e);
                // delete only returns false when the file was never created, so this is harmless
                // for failures before the write.
                file.delete();
                mainHandler.post(() -> callback.onFailure(String.valueOf(e)));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout bounds a single connect or a single read, not the whole transfer, so a long
        // download can run past 15 seconds.
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    private void fail(final ResponseCallback callback, final String msg) {
        mainHandler.post(() -> callback.onFailure(msg));
    }
}
