/*
 * Turns an OkHttp response body into a T using a fresh Gson instance, as the conversion step of an
 * OkGo callback that subclasses extend. The target type comes from the Type constructor first,
 * then from the Class constructor, and otherwise from the subclass's generic superclass.
 */
package fhp.hlhj.giantfold.converter;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class CustomConverter<T> extends AbsCallback<T> {

    private Class<T> clazz ;
    private Type type ;

    public CustomConverter(Type type) {
        this.type = type ;
    }

    public CustomConverter(Class<T> clazz) {
        this.clazz = clazz ;
    }

    public CustomConverter() {
    }


    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        // Without a body the result is null and Gson is never called.
        if (body == null) return null;
        T t = null ;
        Gson gson = new Gson();
        //创建Json解析的实例
        JsonReader jsonReader = new JsonReader(body.charStream());
        //json解析
        if (type != null){
            t = gson.fromJson(jsonReader,type);
        }else if (clazz != null){
            t = gson.fromJson(jsonReader,clazz);
        }else {
            // This fallback needs a subclass that directly extends CustomConverter with a concrete
            // argument. For new CustomConverter<ConfigBean>(){...} the superclass is
            // CustomConverter<ConfigBean>, and index 0 is ConfigBean.
            Type genType = getClass().getGenericSuperclass();
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            t = gson.fromJson(jsonReader,type);
        }
        return t;
    }
}
