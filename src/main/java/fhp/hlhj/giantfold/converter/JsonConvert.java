/*
 * Converts an OkHttp response into T for OkGo, choosing a parse path from the target type.
 * convertResponse takes that type from the constructor or from the subclass's generic superclass.
 * It then sends plain classes to parseClass, parameterized types to parseParameterizedType and any
 * other Type to parseType. String, JSONObject and JSONArray targets receive the raw body text, and
 * everything else is read by Convert.fromJson. For LzyResponse envelopes the code field is
 * checked, and any non-zero code becomes an IllegalStateException.
 */
package fhp.hlhj.giantfold.converter;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import fhp.hlhj.giantfold.module.LzyResponse;
import fhp.hlhj.giantfold.module.SimpleResponse;
import fhp.hlhj.giantfold.utils.LogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>自定义的Json解析，用于处理Json对象的解析</p>
 * */
public class JsonConvert<T> implements Converter<T>{

    private Type type ;
    private Class<T> clazz ;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        LogUtil.INSTANCE.log((type == null) + "" + (clazz == null));
        if (type == null) {
            if (clazz != null)
            {
                // A Class given to the constructor goes straight to parseClass, so even
                // LzyResponse.class passed this way skips the code check.
                return parseClass(response,clazz) ;
            }
            Type genType = getClass().getGenericSuperclass();
            // The resolved type is written back into the field, so later calls on the same
            // instance skip this reflection. This needs a subclass that fixes T directly, as in
            // new JsonConvert<LzyResponse<ConfigBean>>(){}.
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }

        T t = null ;
        if (type instanceof ParameterizedType){
            LogUtil.INSTANCE.log("1");
            t =  parseParameterizedType(response, (ParameterizedType)type);
        }else if (type instanceof Class){
            t =  parseClass(response, (Class<?>)type);
        }else {
            // Reached for Type forms that are neither a Class nor a ParameterizedType, such as a
            // generic array type.
            t =  parseType(response,type);
        }
        return t ;
    }


    private T parseClass(Response response,Class<?> rawType) throws Exception{
        T t = null ;
        if (rawType != null) {
            ResponseBody body = response.body();
            if (body == null)return t;

            //对于JsonCallback<String> 不解析Json
            JsonReader jsonReader = new JsonReader(body.charStream());
            // These three targets take the whole body as text instead of going through
            // Convert.fromJson.
            if (rawType == String.class) t = (T) body.string();
            else if (rawType == JSONObject.class) t = (T) new JSONObject(body.string());
            else if (rawType == JSONArray.class) t = (T) new JSONArray(body.string());
            else {
                t = Convert.fromJson(jsonReader, rawType);
                response.close();
            }
        }
        return t ;
    }

    private T parseType(Response response,Type type) throws Exception{
        T t = null ;
        if (type != null) {
            ResponseBody body = response.body();
            if (body == null)return t ;
            JsonReader jsonReader = new JsonReader(body.charStream());
            t = Convert.fromJson(jsonReader, type) ;
            response.close();
        }
        return t ;
    }

    private T parseParameterizedType(Response response,ParameterizedType type) throws  Exception{
        T t = null ;
        LogUtil.INSTANCE.log("外部");
        if (type != null) {
            ResponseBody body = response.body();
            if (body == null) return t ;
            JsonReader jsonReader = new JsonReader(body.charStream());

            Type rawType = type.getRawType();                     //获取外部大Bean的运行时类型
            Type typeArgument = type.getActualTypeArguments()[0]; //获取内部泛型的类型

            // Only the outer raw type decides this branch: a List<LzyResponse<X>> is not
            // LzyResponse, so it is read whole without any code check.
            if (rawType != LzyResponse.class){
                LogUtil.INSTANCE.log("嘴上上");

                t = Convert.fromJson(jsonReader, type);
                response.close();
            }else {
                // LzyResponse<Void> carries no data, so the body is read as a SimpleResponse and
                // turned into an envelope through toLzyResponse.
                if (typeArgument == Void.class)                    //无data数据返回
                {
                    LogUtil.INSTANCE.log("走上");
                    SimpleResponse simpleResponse = Convert.fromJson(jsonReader, SimpleResponse.class);//以code与msg的字段返回
                    response.close();
                    t = (T) simpleResponse.toLzyResponse();
                } else {
                    LzyResponse lzyResponse = Convert.fromJson(jsonReader, type);//有data数据返回
                    LogUtil.INSTANCE.log("走中");
                    response.close();
                    // The response is already closed here, so a throw below leaves no body open.
                    // For example, code 0 returns the envelope, code 104 or 105 throws a fixed
                    // message, and code 7 throws a message built from 7 and msg.
                    int code = lzyResponse.code;
                    if (code == 0)
                    {
                        t = (T) lzyResponse ;
                    }else if  (code == 104) {
                        throw new IllegalStateException("用户授权信息无效");
                    } else if (code == 105) {
                        throw new IllegalStateException("用户收取信息已过期");
                    } else {
                        throw new IllegalStateException("错误代码：" + code + "，错误信息：" + lzyResponse.msg);
                    }
                }
            }
        }
        return t ;
    }
}
