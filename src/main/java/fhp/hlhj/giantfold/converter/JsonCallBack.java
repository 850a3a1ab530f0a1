package fhp.hlhj.giantfold.converter;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * OkGo callback whose reply is parsed by JsonConvert into the type argument of the (anonymous)
 * subclass, e.g. object : JsonCallBack&lt;BaseBean&gt;() {...}.
 */
public abstract class JsonCallBack<T> extends AbsCallback<T> {
    @Override
    public T convertResponse(Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new JsonConvert<T>(type).convertResponse(response);
    }
}
