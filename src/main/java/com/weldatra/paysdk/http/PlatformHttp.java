package com.weldatra.paysdk.http;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import com.weldatra.paysdk.config.PlatformConfig;

/**
 * Sends one request of the platform SDK to the platform server: a form POST on a background
 * thread, whose JSON reply is turned into one message for the caller's Handler.
 */
public final class PlatformHttp {

    /** Fills the message for a reply whose "status" is 1. */
    public interface Reply {
        void success(JSONObject json, Message msg) throws Exception;
    }

    private PlatformHttp() {
    }

    /**
     * POSTs the form to the platform address of path. A reply with status 1 goes through reply;
     * any other reply sends failWhat with the server's "msg", and a failure sends failWhat with
     * "网络异常".
     */
    public static void post(final String path, final Map<String, String> params, final Handler handler,
                            final int failWhat, final Reply reply) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                try {
                    JSONObject json = new JSONObject(post(PlatformConfig.getInstance().url(path), form(params)));
                    if (json.optInt("status") == 1) {
                        reply.success(json, msg);
                    } else {
                        msg.what = failWhat;
                        msg.obj = json.optString("msg");
                    }
                } catch (Exception e) {
                    msg.what = failWhat;
                    msg.obj = "网络异常";
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /** The form body "k=v&k=v" of params, each value URL-encoded. */
    public static String form(Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            body.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return body.toString();
    }

    /** POSTs a body to url and returns the reply's body. */
    public static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
