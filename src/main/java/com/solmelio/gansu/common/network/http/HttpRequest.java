package com.solmelio.gansu.common.network.http;

import android.content.Context;

import com.google.gson.Gson;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.network.download.DownloadManager.Listeners.ProgressCallback;
import com.solmelio.gansu.common.network.http.model.HttpMethod;
import com.solmelio.gansu.common.network.http.model.RequestParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request to the server that the HttpConfig names. A relative url is resolved against that
 * server, and a full url on the default server is sent to it instead.
 */
public class HttpRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static final Gson GSON = new Gson();

    private static HttpConfig config = new HttpConfig();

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

    /** @return the reply's text, or null on any failure */
    public String requestString(String path, HttpMethod method) {
        try (Response response = execute(path, method, null)) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** @return the JSON reply mapped onto the class, or a new instance with _success false on any failure */
    public <T extends CommonResponse> T request(Class<T> cls, HttpMethod method, Map<String, String> params,
                                                RequestParam... extras) {
        try (Response response = execute("", method, params, extras)) {
            T result = response.isSuccessful() ? GSON.fromJson(response.body().charStream(), cls) : null;
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            // falls through to the empty result
        }
        return GSON.fromJson("{}", cls);
    }

    /**
     * Writes the reply's body to the File param and reports progress to the ProgressCallback param.
     *
     * @return 0 on success, else non-zero; a failed download leaves no file behind
     */
    public int requestCode(String path, HttpMethod method, RequestParam... extras) {
        File file = null;
        ProgressCallback callback = null;
        for (RequestParam param : extras) {
            if (param.getValue() instanceof File) {
                file = (File) param.getValue();
            } else if (param.getValue() instanceof ProgressCallback) {
                callback = (ProgressCallback) param.getValue();
            }
        }
        try (Response response = execute(path, method, null)) {
            if (!response.isSuccessful()) {
                return response.code();
            }
            long total = response.body().contentLength();
            long current = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (callback != null) {
                        callback.onProgress(current, total, false);
                    }
                }
            }
            if (callback != null) {
                callback.onProgress(current, total, true);
            }
            return 0;
        } catch (Exception e) {
            file.delete();
            return -1;
        }
    }

    private Response execute(String path, HttpMethod method, Map<String, String> params, RequestParam... extras)
            throws Exception {
        String target = url.startsWith(HttpConfig.DEFAULT_SERVER) ? url.substring(HttpConfig.DEFAULT_SERVER.length()) : url;
        if (!target.contains("://")) {
            target = config.getServer() + target;
        }
        HttpUrl.Builder httpUrl = HttpUrl.get(target + path).newBuilder();
        Map<String, String> fields = params == null ? Collections.emptyMap() : params;
        Request.Builder request = new Request.Builder();
        if (method == HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            fields.forEach(form::add);
            request.post(form.build());
        } else if (method == HttpMethod.POSTFILE) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            fields.forEach(multipart::addFormDataPart);
            for (RequestParam param : extras) {
                if (param.getValue() instanceof File) {
                    File file = (File) param.getValue();
                    multipart.addFormDataPart(param.getName(), file.getName(), RequestBody.create(file, null));
                }
            }
            request.post(multipart.build());
        } else {
            fields.forEach(httpUrl::addQueryParameter);
        }
        return CLIENT.newCall(request.url(httpUrl.build()).build()).execute();
    }
}
