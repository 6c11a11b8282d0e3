/*
 * Sends GET, form POST and JSON POST requests through one shared OkHttpClient with a 15 s connect
 * timeout and a 30 s read timeout. Every URL first passes through serverUrl, which swaps in the
 * scheme, host and port from the xiaole.server system property when that property is set and
 * parses. deliver enqueues the call and posts the outcome to a main-thread Handler, so callbacks
 * may touch views. A status outside 2xx is reported through onFailure, the same way as a network
 * error.
 */
package com.lenovo.xiaole.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求工具类：每个请求在OkHttp的线程上执行，结果回到主线程
 */
public class OkHttpUtils {

    /**
     * Setting (a Java system property) that, when set to a base URL such as http://127.0.0.1:8080,
     * replaces the scheme, host and port of every request; unset, requests go where the code says.
     */
    public static final String SERVER_SETTING = "xiaole.server";

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Both methods run on the main thread after the request completes.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T response);

        public abstract void onFailure(Exception e);
    }

    /**
     * One form field; fields are added to the body in list order, as given.
     */
    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * The URL a request really goes to: the code's URL, or the same path on the server setting.
     */
    public static String serverUrl(String url) {
        String base = System.getProperty(SERVER_SETTING);
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl server = base == null || base.isEmpty() ? null : HttpUrl.parse(base);
        // An unparseable request URL, or a missing, empty or unparseable setting, leaves the URL
        // unchanged.
        if (target == null || server == null) {
            return url;
        }
        // Path, query and fragment are kept, so a request for /api/login on the coded host goes to
        // /api/login on the setting's host. port() returns the default for the scheme when none is
        // given, so a setting without a port uses 80 or 443.
        return target.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }

    public static void get(String url, ResultCallback<String> callback) {
        deliver(new Request.Builder().url(serverUrl(url)).build(), callback);
    }

    public static void post(String url, ResultCallback<String> callback, List<Param> params) {
        FormBody.Builder body = new FormBody.Builder();
        // A null parameter list still sends a POST, with an empty form body.
        if (params != null) {
            for (Param param : params) {
                body.add(param.key, param.value);
            }
        }
        deliver(new Request.Builder().url(serverUrl(url)).post(body.build()).build(), callback);
    }

    /**
     * A null token becomes an empty Token header and null JSON becomes an empty body, because
     * OkHttp does not accept a null header value.
     */
    public static void postJason(String url, String accessToken, ResultCallback<String> callback, String json) {
        Request request = new Request.Builder().url(serverUrl(url))
                .header("Token", accessToken == null ? "" : accessToken)
                .post(RequestBody.create(JSON_TYPE, json == null ? "" : json))
                .build();
        deliver(request, callback);
    }

    private static void deliver(Request request, final ResultCallback<String> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls back on its own worker thread, so the error is handed over to the
                // main looper here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Non-2xx codes become an IOException carrying the code, which the catch
                    // routes to onFailure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read fully on the worker thread, because the finally block
                    // closes the response before the posted Runnable runs.
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } catch (IOException e) {
                    // Reusing onFailure delivers read errors and HTTP errors to the caller on the
                    // main thread, just like connection errors.
                    onFailure(call, e);
                } finally {
                    // Closing in finally releases the connection on the success path and on both
                    // failure paths.
                    response.close();
                }
            }
        });
    }
}
