/*
 * Turns an OkHttp response body into T with the Gson-based Convert helper, choosing a path by the
 * target type. String, JSONObject and JSONArray targets get the raw text. Other classes and
 * non-parameterized types stream through a JsonReader. Parameterized types are parsed from the
 * whole body string. A FamilyResponse wrapper is returned only when its code is 200; any other
 * code throws a CallBackException carrying the parsed wrapper, the raw JSON and a message. A Void
 * argument parses FamilySimpleResponse instead and converts it with toLzyResponse.
 */
package com.master.familytree.http;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;
import com.master.toolslibrary.http.CallBackException;
import com.master.toolslibrary.http.Convert;
import com.master.toolslibrary.utils.StringUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvertFamily<T> implements Converter<T> {

    private Type type;
    private Class<T> clazz;

    public JsonConvertFamily() {
    }

    public JsonConvertFamily(Type type) {
        this.type = type;
    }

    public JsonConvertFamily(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // The lookup order is type, then clazz, then the generic superclass. The last step only
        // works for a subclass that fixes T, because a plain instance's superclass is Object,
        // which is not a ParameterizedType.
        if (type == null) {
            if (clazz == null) // 如果没有通过构造函数传进来
                type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            else // 没有检测到泛型参数，使用class对象
                return parseClass(response, clazz);
        }

        // For example, FamilyResponse<User> and List<User> both come here, but only a raw type of
        // FamilyResponse gets the code check.
        if (type instanceof ParameterizedType) {// 有泛型的解析：含有泛型的时候，以最外层的泛型为准进行解析
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {  // 无泛型的解析：不含泛型的时候，以自己传入的 class 为准进行解析
            return parseClass(response, (Class) type);
        } else {  // 其他类型
            // Reached by types that are neither classes nor parameterized, such as generic array
            // types.
            return parseType(response, type);
        }
    }

    @SuppressWarnings("unchecked")
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        // These three targets read the whole body into a string instead of using the JsonReader.
        if (rawType == String.class) {
            //noinspection unchecked
            return (T) body.string();    // 如果要获取原始字符串
        } else if (rawType == JSONObject.class) {
            //noinspection unchecked
            return (T) new JSONObject(body.string());    // 如果要获取原始json对象
        } else if (rawType == JSONArray.class) {
            //noinspection unchecked
            return (T) new JSONArray(body.string());
        } else {
            // Plain classes are parsed straight from the character stream, without an intermediate
            // string.
            Object t = Convert.fromJson(jsonReader, rawType);
            response.close();
            return (T) t;
        }
    }

    private T parseType(Response response, Type type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        T t = Convert.fromJson(jsonReader, type);
        response.close();
        return t;
    }

    @SuppressWarnings("unchecked")
    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        // The body is read into a string once, because it may be parsed twice and is also attached
        // to thrown exceptions as raw JSON.
        String bodyStr = body.string();

        Type rawType = type.getRawType();                     // 泛型的实际类型
        // Only the first type argument is looked at, e.g. User in FamilyResponse<User>.
        Type typeArgument = type.getActualTypeArguments()[0]; // 泛型的参数

        if (rawType != FamilyResponse.class) {
            // 无需判断code的普通格式，直接解析数据
            T t = Convert.fromJson(bodyStr, type);
            response.close();
            return t;
        } else {
            // 有模板的情况下，判断是否有数据字段 data
            if (typeArgument == Void.class) {
                // 无数据类型,表示没有 data 数据，解析 FamilySimpleResponse
                FamilySimpleResponse familySimpleResponse = Convert.fromJson(bodyStr, FamilySimpleResponse.class);
                response.close();
                //noinspection unchecked
                return (T) familySimpleResponse.toLzyResponse();
            } else {
                FamilyResponse lzyResponse = null;
                try {
                    // 有数据类型，表示有 data，此时需要判断结果
                    lzyResponse = (FamilyResponse) Convert.fromJson(bodyStr, type);
                } catch (Exception e) {
                    // 按完整类型解析失败时，退回按 FamilyResponse 解析
                    lzyResponse = Convert.fromJson(bodyStr, FamilyResponse.class);
                }
                response.close();
                // The code field alone decides the outcome. For example, 200 returns the whole
                // wrapper with its data.
                int code = lzyResponse.code;
                if (code == 200) {
                    //noinspection unchecked
                    return (T) lzyResponse;
                } else if (code == 110) {
                    // For code 110 the server's msg is used as it is, even when empty, unlike the
                    // default-message branch below.
                    CallBackException exception = new CallBackException(lzyResponse.msg);
                    exception.setErrObject(lzyResponse);
                    exception.setJson(bodyStr);
                    exception.setMessage(lzyResponse.msg);
                    throw exception;
                }else {
                    // For example, code 500 with an empty msg throws with the fixed default
                    // message. A non-empty msg is passed through unchanged.
                    String msg = StringUtils.isEmpty(lzyResponse.msg) ? "服务器繁忙，请稍后重试！" : lzyResponse.msg;

                    CallBackException exception = new CallBackException(msg);
                    exception.setErrObject(lzyResponse);
                    exception.setJson(bodyStr);
                    exception.setMessage(msg);

                    throw exception;
                }
            }
        }
    }
}
