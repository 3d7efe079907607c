/*
 * Subclasses set requestUrl and implement handleResponse; request then opens the connection, sends
 * data as a POST body when it is non-empty, reads the whole body, from the error stream for status
 * 400 and up, and passes status and body to handleResponse. The call blocks its thread and always
 * disconnects when it ends.
 */
package http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request to requestUrl: POSTs the data when there is any, else GETs, and hands the
 * status and body to handleResponse.
 */
public abstract class HttpRequest {

    private final String data;
    /**
     * Must be set before request, as the constructor does not set it.
     */
    protected String requestUrl;

    public HttpRequest(Context context, String data) {
        this.data = data;
    }

    public abstract boolean handleResponse(int statusCode, byte[] data);

    /**
     * Returns handleResponse's answer, or false when the request fails.
     */
    public boolean request() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            if (data != null && !data.isEmpty()) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data.getBytes(StandardCharsets.UTF_8));
                }
            }
            int statusCode = connection.getResponseCode();
            // A 404, for example, reads the error stream; when that stream is null the body stays
            // empty.
            InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = is.read(buffer)) > 0) {
                        body.write(buffer, 0, read);
                    }
                }
            }
            return handleResponse(statusCode, body.toByteArray());
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
