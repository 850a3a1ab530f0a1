// Stand-in for OkGo 3's Request: url, parameters and converter of one call, sent through OkHttp.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Converter<T> converter;

    public Request(String url) {
        this.url = url;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    protected abstract okhttp3.Request generateRequest();

    private Call newCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
    }

    /** Sends the request on the calling thread; a failure or a non-2xx status is thrown. */
    public T executeBody() throws Throwable {
        try (okhttp3.Response raw = newCall().execute()) {
            if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code() + " " + url);
            return converter.convertResponse(raw);
        }
    }

    /** Sends the request on the calling thread; the result or the error comes back as a Response. */
    public Response<T> executeResponse() {
        try (okhttp3.Response raw = newCall().execute()) {
            if (!raw.isSuccessful()) return Response.error(new IOException("HTTP " + raw.code() + " " + url));
            return Response.success(converter.convertResponse(raw));
        } catch (Throwable e) {
            return Response.error(e);
        }
    }

    /** Sends the request in the background; the callback's stages run on the main thread. */
    public void execute(final Callback<T> callback) {
        converter = callback;
        // This stub calls onStart on the calling thread, while OkGo runs it on the main thread.
        callback.onStart(this);
        new Thread(() -> {
            final Response<T> response = executeResponse();
            OkGo.getInstance().getDelivery().post(() -> {
                if (response.isSuccessful()) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            });
        }).start();
    }
}
