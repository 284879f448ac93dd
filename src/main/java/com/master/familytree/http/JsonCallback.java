/*
 * Adds the stored user's id and token, plus app version, timezone and device details, as
 * parameters and headers on every request that starts while a user is stored. Converts the
 * response body through JsonConvertFamily. That converter gets an explicit Type, an explicit
 * Class, or the subclass's generic argument. Calls FamilyApplication.outLoging on a
 * CallBackException whose FamilyResponse code is 100, or on an HttpException whose message
 * contains "404".
 */
package com.master.familytree.http;

import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.request.base.Request;
import com.master.familytree.base.FamilyApplication;
import com.master.familytree.login.bean.LoginUserInfo;
import com.master.familytree.utils.CommonParametersUtils;
import com.master.toolslibrary.http.AbsCallback;
import com.master.toolslibrary.http.CallBackException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.TimeZone;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    /**
     * When both are set, type wins over clazz. If neither is set, the first conversion resolves
     * the generic argument and caches it here for later calls.
     */
    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }


    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);

        // With no stored user, the request is sent without any of these parameters or headers.
        LoginUserInfo userInfo = CommonParametersUtils.getUser(FamilyApplication.getContext());
        if (userInfo != null){
            AppInfo appInfo = new AppInfo();
            request.params("user_id", userInfo.getUser_id(), new boolean[0]);
            request.params("access_token", userInfo.getAccess_token(), new boolean[0]);
            // The id and token go out both as query parameters and as headers. Concatenating with
            // "" turns user_id into its string form for the header.
            request.headers("user-id", userInfo.getUser_id()+"");
            request.headers("access-token", userInfo.getAccess_token());
            request.headers("app-ua-model", "android");
            request.headers("app-version-name", appInfo.getVersionName());
            request.headers("app-version-code", appInfo.getVersionCode()+"");
            request.headers("timezone", TimeZone.getDefault().getID());
            request.headers("ua-model", "android");
            request.headers("versionName", appInfo.getVersionName());
            request.headers("ua-phone", PhoneHeader.getInfo());
        }
    }

    /**
     * Left empty, so subclasses that need the parsed result must override it.
     */
    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {

    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // A null body gives a null result without building a converter.
        if (response.body() == null) return null;
        if (type == null) {
            // Needs a subclass that fixes T, e.g. new JsonCallback<FamilyResponse<User>>(){}
            // resolves type to FamilyResponse<User>. Without a type argument, the generic
            // superclass is not a ParameterizedType and the cast throws.
            if (clazz == null) // 没有传递解析的对象，尝试使用 T 的真实类型
                type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]; // 泛型的真实类型
            else {
                JsonConvertFamily<T> convert = new JsonConvertFamily<T>(clazz);
                return convert.convertResponse(response);
            }
        }
        JsonConvertFamily<T> convert = new JsonConvertFamily<T>(type);
        return convert.convertResponse(response);
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);

        // JsonConvertFamily throws CallBackException for non-200 FamilyResponse codes, with the
        // parsed wrapper as errObject. The cast assumes that wrapper is a FamilyResponse.
        if (response.getException() instanceof CallBackException){
            CallBackException exception = (CallBackException) response.getException();
            FamilyResponse errObject = (FamilyResponse) exception.errObject;
            if (errObject.code == 100){
                FamilyApplication.outLoging();
            }
        }else if (response.getException() instanceof HttpException){
            // Only the exception's message text is checked for "404", not a numeric status.
            if (((HttpException) response.getException()).getMessage().contains("404")){
                FamilyApplication.outLoging();
            }
        }
    }
}
