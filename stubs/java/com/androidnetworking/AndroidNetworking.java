/*
 * Stand-in for the networking library (com.androidnetworking), which is not served: only the
 * members ApiClient calls. A POST with form body parameters and headers, sent over HTTP off the
 * main thread; the answer comes back on the main thread as a JSONObject, or as ANError when the
 * request fails or the answer is no JSON object.
 */
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class AndroidNetworking {
    /** Starts a POST request to the url. */
    public static Request post(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;
        private final Map<String, String> body = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Object tag;
        private Priority priority;

        private Request(String url) {
            this.url = url;
        }

        /** Adds a form body parameter. */
        public Request addBodyParameter(String name, String value) {
            body.put(name, value);
            return this;
        }

        /** Adds a header. */
        public Request addHeaders(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** Tags the request. */
        public Request setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Request setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        /** Builds the request; this stand-in is its own request. */
        public Request build() {
            return this;
        }

        /** Sends the request and reports the answer to the listener on the main thread. */
        public void getAsJSONObject(final JSONObjectRequestListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final JSONObject response = new JSONObject(send());
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResponse(response);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(new ANError(e));
                            }
                        });
                    }
                }
            }, "request " + tag);
            worker.start();
        }

        private String send() throws Exception {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : body.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    ByteArrayOutputStream answer = new ByteArrayOutputStream();
                    if (in != null) in.transferTo(answer);
                    if (status >= 400) throw new java.io.IOException("HTTP " + status + " from " + url);
                    return answer.toString("UTF-8");
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
