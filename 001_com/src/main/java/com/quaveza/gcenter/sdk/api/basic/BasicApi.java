/*
 * Shared request plumbing for the game-center API classes. getHeaders and getNameValuePair attach
 * device, account and build identifiers to each request, with null identifiers turned into empty
 * strings by setNotNull. callMethod hands the request to the HttpManager singleton, parses the
 * string body into a typed BasicResponse and routes the outcome to one IRequestCallback method.
 * Subclasses call these protected helpers as parameters, then headers, then callMethod.
 */
package com.quaveza.gcenter.sdk.api.basic;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.ChannelUtils;
import com.norvarel.framework.core.utils.DeviceIdUtils;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.HttpManager;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.platform.log.LogUtils;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.utils.GCenterAppTools;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicApi {

    private static final String TAG = "BasicApi";

    /**
     * 获取GCetner默认Header
     */
    protected static Map<String, String> getHeaders(Context context){
        // Only tuid and oaid go into headers; getNameValuePair sends both again as parameters.
        Map<String,String> httpHeaders = new HashMap<>(8);
        httpHeaders.put("tuid", setNotNull(getTuid(context)));
        httpHeaders.put("oaid", setNotNull(getOaid()));
        return httpHeaders;
    }

    /**
     * 获取GCetner默认参数
     */
    protected static List<NameValueUtils.NameValuePair> getNameValuePair(Context context, HashMap<String, String> paramsMap){
        // Defaults are appended first in fixed order, then the caller's entries; platform, source,
        // app_name and app_id skip setNotNull and are appended as returned.
        NameValueUtils params = NameValueUtils.init();
        params.append("platform", GCBuildConfigManager.getAppPlatform());
        params.append("tk", setNotNull(getTk(context)));
        params.append("tuid", setNotNull(getTuid(context)));
        params.append("oaid", setNotNull(getOaid()));
        params.append("dc", setNotNull(DeviceIdUtils.getDeviceCode(context)));
        params.append("source", GCBuildConfigManager.getGameSource());
        params.append("v", String.valueOf(GCenterAppTools.getVersionCode(context)));
        params.append("vn", setNotNull(GCenterAppTools.getVersionName(context)));
        params.append("shell_v", String.valueOf(GCBuildConfigManager.getSdkVersionCode()));
        params.append("shell_vn", setNotNull(GCBuildConfigManager.getSdkVersionName()));
        params.append("dtu", setNotNull(ChannelUtils.getChannel(context)));
        params.append("app_name", GCBuildConfigManager.getPackageNameAndroid());
        params.append("app_id", GCBuildConfigManager.getGameAppId());
        params.append("sdk_type", "na");
        params.append("os", "android");
        params.append("android_id", setNotNull(DeviceIdUtils.getAndroidId(context)));
        // Caller entries with null or empty values are skipped, so {token="", user_mode="visitor"}
        // adds only user_mode after android_id. HashMap order is undefined, so caller pairs follow
        // no fixed order, and a key equal to a default is added as a second pair.
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                String value = paramsMap.get(key);
                if(TextUtils.isEmpty(value)){
                    continue;
                }
                params.append(key, value);
            }
        }
        return params.build();
    }

    /**
     * 获取tk，context为空时返回"0"
     *
     * @return
     */
    private static String getTk(Context context){
        if(context == null){
            return "0";
        }
        // With a context, InnoMain's result is returned unchanged; callers wrap it in setNotNull,
        // so a null result is sent as "".
        return InnoMain.loadInfo(context);
    }

    /**
     * 获取tuid，context为空时返回"0"
     *
     * @return
     */
    private static String getTuid(Context context){
        if(context == null){
            return "0";
        }
        // Same pattern as getTk: "0" only for a null context, otherwise InnoMain's value, which
        // callers pass through setNotNull.
        return InnoMain.loadTuid(context);
    }

    /**
     * 获取OAID
     *
     * @return
     */
    private static String getOaid(){
        return JFIdentifierManager.getInstance().getOaid();
    }

    /**
     * get request请求
     *
     * @param url
     * @param httpHeaders
     * @param pairList
     * @param callback
     * @param cls
     * @param <T>
     */
    protected static <T> void callMethod(final String url, final Map<String, String> httpHeaders, List<NameValueUtils.NameValuePair> pairList, final IRequestCallback<BasicResponse<T>> callback,
                                         final Class<T> cls){
        // Any request made without an explicit method is a GET.
        callMethod(Method.Get,url,httpHeaders,pairList,callback,cls);
    }

    /**
     * 根据请求类型请求
     *
     * @param method
     * @param url
     * @param httpHeaders
     * @param pairList
     * @param callback
     * @param cls
     * @param <T>
     */
    protected static <T> void callMethod(final Method method, final String url, final Map<String, String> httpHeaders, List<NameValueUtils.NameValuePair> pairList, final IRequestCallback<BasicResponse<T>> callback,
                                         final Class<T> cls){
        // A new handler is created per request and captures callback and cls, which is why those
        // parameters are final.
        HttpManager.getInstance().request(method,url,httpHeaders,pairList,new StringRequestHandler(){
            @Override
            public void onSuccess(@Nullable HttpRequest httpRequest, int statusCode, String response) {
                LogUtils.log(TAG, "callMethod onSuccess " + " statusCode = " + statusCode + " response = " + response);
                // With a null callback the request is still sent and logged, but its result is
                // dropped.
                if (callback != null) {
                    // The anonymous ParameterizedType describes BasicResponse<cls>, so JSONUtils
                    // knows which class to build for the response data; BasicResponse.class alone
                    // would carry no type argument.
                    BasicResponse<T> basicResponse = JSONUtils.fromJson(response, new ParameterizedType() {
                        @Override
                        public Type[] getActualTypeArguments() {
                            return new Class[] {cls};
                        }
                        @Override
                        public Type getRawType() {
                            return BasicResponse.class;
                        }
                        @Override
                        public Type getOwnerType() {
                            return null;
                        }
                    });
                    // Only code 0 counts as success. A null parse result gets the generic retry
                    // message, and any other code passes the server's own code and message, e.g.
                    // code 1001 reaches onFailed with 1001.
                    if (null == basicResponse) {
                        callback.onFailed(new BasicApiException("网络返回异常，请稍后重试"));
                    } else {
                        if (basicResponse.code == 0) {
                            callback.onSuccess(basicResponse);
                        } else {
                            callback.onFailed(new BasicApiException(basicResponse.code, basicResponse.message));
                        }
                    }
                }
            }

            @Override
            public void onFailed(@Nullable HttpRequest httpRequest, String errResponse, Throwable throwable) {
                // errResponse and throwable are not forwarded, so each transport failure reaches
                // the caller as the same generic message without a server code.
                if (callback != null) {
                    callback.onFailed(new BasicApiException("网络返回异常，请稍后重试"));
                }
            }

            @Override
            public void onCancel(@Nullable HttpRequest httpRequest) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * 当传入的String为null时，在使用前可以把传入参数变成""
     *
     * @param str
     * @return
     */
    private static String setNotNull(String str){
        if(str == null){
            return "";
        }
        return str;
    }
}
