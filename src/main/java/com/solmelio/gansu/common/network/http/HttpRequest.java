/*
 * Sends one HTTP call through a shared OkHttp client and turns the reply into text, a typed Gson
 * object or a file on disk. All three public calls go through execute, which resolves the target
 * against the static config, so setConfig must run before any relative url is sent. GET and
 * DOWNLOAD put the fields into the query string, POST sends them as a form, and POSTFILE sends
 * them as multipart with each extra as a file part. Failures never throw; they come back as null,
 * an empty result with _success false, or a nonzero code.
 */
package com.solmelio.gansu.common.network.http;

import android.content.Context;

import com.google.gson.Gson;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.download.DownloadManager.Listeners.ProgressCallback;
import com.solmelio.gansu.common.network.http.model.HttpMethod;
import com.solmelio.gansu.common.network.http.model.RequestParam;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A request to the configured server, which takes relative urls and those of the default server. */
public class HttpRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static final Gson GSON = new Gson();

    /**
     * Static and null until setConfig runs; a relative target then fails inside execute, and the
     * public callers catch that failure.
     */
    private static HttpConfig config;

    private final String url;

    public HttpRequest(String url, Context context) {
        this.url = url;
    }

    public static void setConfig(HttpConfig httpConfig) {
        config = httpConfig;
    }

    public RequestParam createParam(String name, Object value) {
        return new RequestParam(name, value);
    }

    /** The reply's text, or null on any failure. */
    public String requestString(String path, HttpMethod method) {
        // No fields are sent here, and a non-2xx status gives null just as an exception does.
        try (Response response = execute(path, method, null)) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The JSON reply as cls; on any failure a new one with _success false. */
    public <T extends CommonResponse> T request(Class<T> cls, HttpMethod method, Map<String, String> params,
                                                RequestParam... extras) {
        // The path is empty, so the url given to the constructor names the endpoint on its own.
        try (Response response = execute("", method, params, extras)) {
            // A 2xx body is parsed straight from its stream; Gson yields null for an empty body,
            // which falls through to the empty result.
            T result = response.isSuccessful() ? GSON.fromJson(response.body().charStream(), cls) : null;
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            // an empty result follows
        }
        // Parsing "{}" builds a new cls whose _success keeps its default of false and whose data
        // is null, so callers can always read the flag.
        return GSON.fromJson("{}", cls);
    }

    /** Writes the reply to the file, reporting to the callback; 0 on success. */
    public int requestCode(String path, HttpMethod method, RequestParam... extras) {
        // Index 0 must hold the target File and index 1 the callback, which may be null; these
        // casts run before the try, so a wrong or missing extra throws to the caller.
        File file = (File) extras[0].value;
        ProgressCallback callback = (ProgressCallback) extras[1].value;
        try (Response response = execute(path, method, null)) {
            if (!response.isSuccessful()) {
                // The status is returned as it is, for example 404, and the file is never opened.
                return response.code();
            }
            // contentLength is -1 when the server gives no length, and that -1 then reaches the
            // callback as the total.
            long total = response.body().contentLength();
            long current = 0;
            try (var in = response.body().byteStream(); var out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // current grows only after the callback, which is why the callback adds n itself;
                // a 3-byte body read at once reports 3/3 false in the loop and leaves current at
                // 3.
                for (int n; (n = in.read(buffer)) != -1; current += n) {
                    out.write(buffer, 0, n);
                    if (callback != null) {
                        callback.onProgress(current + n, total, false);
                    }
                }
            }
            if (callback != null) {
                // Runs after both streams have closed and reports the full count, for example 3/3
                // true.
                callback.onProgress(current, total, true);
            }
            return 0;
        } catch (Exception e) {
            // Any url, read or write failure removes the partial file and returns -1, which no
            // HTTP status uses.
            file.delete();
            return -1;
        }
    }

    private Response execute(String path, HttpMethod method, Map<String, String> params, RequestParam... extras)
            throws Exception {
        // For example, DEFAULT_SERVER followed by configapi/x becomes configapi/x, which is then
        // joined to the configured server; path is appended unchanged.
        String target = url.replace(HttpConfig.DEFAULT_SERVER, "") + path;
        // A target that has a scheme is used as it is; otherwise the server's trailing slash
        // separates it from the target. HttpUrl.get throws on a malformed url.
        HttpUrl.Builder httpUrl = HttpUrl.get(target.contains("://") ? target : config.getServer() + target).newBuilder();
        // A null map sends no fields instead of failing.
        Map<String, String> fields = params == null ? Map.<String, String>of() : params;
        Request.Builder request = new Request.Builder();
        if (method == HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            fields.forEach(form::add);
            request.post(form.build());
        } else if (method == HttpMethod.POSTFILE) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            fields.forEach(multipart::addFormDataPart);
            // Each extra must hold a File, which is sent under its own file name with no media
            // type.
            for (RequestParam param : extras) {
                File file = (File) param.value;
                multipart.addFormDataPart(param.name, file.getName(), RequestBody.create(file, null));
            }
            request.post(multipart.build());
        } else {
            // Every other method, GET and DOWNLOAD included, sends the fields as query parameters
            // and no body.
            fields.forEach(httpUrl::addQueryParameter);
        }
        // Blocks the calling thread; each public method closes the Response with
        // try-with-resources.
        return CLIENT.newCall(request.url(httpUrl.build()).build()).execute();
    }
}
