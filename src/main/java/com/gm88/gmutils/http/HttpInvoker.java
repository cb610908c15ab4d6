/*
 * Runs one HTTP request on a new thread for each call. A GET puts the params in the URL and a POST
 * puts them in a form body; send picks the method by whether a form is present. Whatever happens,
 * the listener is called once on the main thread with either the reply text or a "request failed:
 * ..." message.
 */
package com.gm88.gmutils.http;

import android.os.Handler;
import android.os.Looper;

import com.gm88.gmutils.UCommUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One HTTP request on a background thread. The listener gets the reply body on the main thread, or
 * the error text when the request fails.
 */
public class HttpInvoker {
    /**
     * The limit applies separately to connecting and to each read, so a slow reply can take longer
     * than 15 seconds in total.
     */
    private static final int TIMEOUT_MS = 15000;

    public HttpInvoker() {
    }

    /** GET with the params as the query. */
    public void getAsync(String url, Map<String, String> params, HttpInvoker.OnResponsetListener listener) {
        // The null form tells request to send a GET.
        send(UCommUtil.buildUrl(url, params), null, listener);
    }

    /** POST with the params as a form body. */
    public void postAsync(String url, Map<String, String> params, HttpInvoker.OnResponsetListener listener) {
        // A null params map gives an empty form, "", which is not null, so the request is still
        // sent as a POST.
        send(url, UCommUtil.buildQuery(params), listener);
    }

    /**
     * Each call starts its own thread; there is no pool and no limit on how many run at once.
     */
    private void send(final String url, final String form, final OnResponsetListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply;
                try {
                    reply = request(url, form);
                } catch (Exception e) {
                    // Errors arrive through the same String parameter as a reply, e.g. "request
                    // failed: java.io.IOException: HTTP 404", so the listener has to tell the two
                    // apart by the text.
                    reply = "request failed: " + e;
                }
                final String body = reply;
                // Posting to the main Looper lets the listener touch views directly. A Handler is
                // created for each reply.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.OnResponse(body);
                    }
                });
            }
        }, "HttpInvoker").start();
    }

    private static String request(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // The request is a GET unless a form is given; setDoOutput must be set before
            // getOutputStream can be used.
            if (form != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status of 400 or above becomes an exception, so error bodies never reach the
            // listener, only the status code.
            if (code >= 400) {
                throw new java.io.IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop stops when read returns -1 at the end of the stream. The body is decoded as
            // UTF-8 whatever charset the server declares.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // The connection is released in finally, so it is closed on the error paths as well.
            conn.disconnect();
        }
    }

    public interface OnResponsetListener {
        void OnResponse(String response);
    }
}
