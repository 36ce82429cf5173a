/*
 * Turns an error plus its context into a flat, sorted key/value map for an error report.
 * tookNewMsg wraps the source class, an optional ad object, type, key, description, extra
 * arguments and a Throwable in a private ThrowableMsg. Its getPostData writes the stack trace as
 * gzip-compressed Base64 text and adds fixed version fields, the extra arguments, and network,
 * device, app and ad identifiers read from static SDK state. The base class only defines the
 * contract, and its own getPostData throws.
 */
package cn.privenex.sdk.report.bugman;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import cn.privenex.sdk.bean.response.AdsObject;
import cn.privenex.sdk.common.CoreConstant;
import cn.privenex.sdk.common.SdkVersion;
import cn.privenex.sdk.utils.ContainerUtils;
import cn.privenex.sdk.utils.NetworkUtils;
import cn.privenex.sdk.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

public abstract class Msg {

    public int what = 0;

    /**
     * The only factory here; it always returns a ThrowableMsg, whose getPostData catches its own
     * failures instead of throwing.
     */
    public static Msg tookNewMsg(Class clazz, AdsObject adsObject, String type, String key, String desc, Map<String, String> extraArgs, Throwable e) {
        return new ThrowableMsg(clazz, adsObject, type, key, desc, extraArgs, e);
    }

    /**
     * 获取上报POST字段列表，单个上报请求的信息会体现在其中
     */
    public Map<String, String> getPostData() {
        // Reached only if a subclass does not override this method; ThrowableMsg does.
        throw new RuntimeException("Instance not present");
    }

    private static class ThrowableMsg extends Msg {
        private String mType;
        private String mKey;
        private String mDesc;
        private String objClassName;
        /**
         * Starts as an immutable empty map so getPostData can always iterate it; the constructor
         * replaces it only with a non-empty map.
         */
        private Map<String,String> mExtraArgs = Collections.emptyMap();
        private Throwable mException;

        private AdsObject mAdsObject;//需要广告上报
        private ThrowableMsg(Class clazz,AdsObject adsObject,String type, String key, String desc, Map<String,String> extraArgs, Throwable e) {
            // Fields are copied in order, so a failure part way through keeps the earlier ones.
            // For example, a null clazz throws at getName after type, key, desc and exception are
            // set, leaving class name, ad object and extra arguments at their defaults.
            try {
                mType = type;
                mKey = key;
                mDesc = desc;
                mException = e;
                objClassName=clazz.getName();
                mAdsObject=adsObject;

                if (!(ContainerUtils.isEmptyMap(extraArgs))) {
                    mExtraArgs=extraArgs;
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }

        /**
         * Gives an empty map without an ad object, otherwise one entry holding the ad's search ID.
         * getPostData merges it last, so it replaces any extra argument that produced the same
         * key.
         */
        public Map<String, String> getAdsInfo() {

            Map<String, String> map;
            if (mAdsObject == null) {
                map = Collections.emptyMap();
            } else {
                map = new TreeMap<String, String>();
                map.put("iclicashsid", mAdsObject.getSearchID());
            }

            return map;
        }

        @Override
        public Map<String, String> getPostData() {
            Map<String, String> result = new TreeMap<String, String>();
            try {
                //异常堆栈
                String str = exceptionToString(mException);

                // The stack trace is empty when mException is null, because exceptionToString
                // catches the resulting exception. It is encoded with the platform default
                // charset, gzip-compressed, then Base64-encoded without padding or line breaks so
                // it fits in the single field op3.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GZIPOutputStream gostream = new GZIPOutputStream(baos);
                gostream.write(str.getBytes());
                gostream.flush();
                // Closing the gzip stream writes its trailer, so it must come before toByteArray
                // or the compressed data would be incomplete.
                gostream.close();
                byte[] encode = Base64.encode(baos.toByteArray(), Base64.NO_PADDING | Base64.NO_WRAP);

                String t;
                // A null or empty type falls back to the default, and only that default also adds
                // the opt_lyr field below.
                if (TextUtils.isEmpty(mType))
                    t = "nsdkerr";
                else
                    t = mType;
                result.put("t", t);
                // String.valueOf sends a null description or class name as the text "null" rather
                // than leaving the key out.
                result.put("op1", String.valueOf(mDesc));
                result.put("op2", String.valueOf(objClassName));
                result.put("op3", new String(encode));
                result.put("opt_v", "2.022");
                // Joins the trimmed SDK version and the trimmed shell version (or "0" when the
                // shell version is empty) with a dot, then trims the whole string again.
                result.put("opt_remote", StringUtils.TrimVersion(StringUtils.TrimVersion("2.022") + "." + (SdkVersion.shellVersion.equals("") ? "0" : StringUtils.TrimVersion(SdkVersion.shellVersion))));
                result.put("opt_key",mKey);
                if ("nsdkerr".equals(t)) {
                    result.put("opt_lyr", "android_cpc_sdk_error");
                }

                // Each extra argument gets an "opt_ext_" prefix, so {"a": null} becomes opt_ext_a
                // = "null".
                for (Map.Entry<String, String> entry : mExtraArgs.entrySet()) {
                    String key = "opt_ext_" + entry.getKey();
                    String value = String.valueOf(entry.getValue());
                    result.put(key, value);
                }
                // Failures while reading device data are caught here, so fields already added are
                // kept. Ad info comes last in this block, so any earlier failure also drops it.
                try {
                    result.put("opt_nettype", NetworkUtils.getNetworkType());//wifi 4G 2G 3g等
                    if (CoreConstant.DEVIMEI != null) {
                        result.put("opt_imei", CoreConstant.DEVIMEI);
                    }
                    if (CoreConstant.DEVIMSI != null) {
                        result.put("opt_imsi", CoreConstant.DEVIMSI);
                    }
                    if (CoreConstant.DEVANDROIDID != null) {
                        result.put("opt_androidid", CoreConstant.DEVANDROIDID);
                    }
                    if (Build.BRAND != null) {
                        result.put("opt_brand", Build.BRAND);
                    }
                    if (Build.MODEL != null) {
                        result.put("opt_model", Build.MODEL);
                    }

                    if (!TextUtils.isEmpty(CoreConstant.PKGID)) {
                        result.put("opt_pkgid", CoreConstant.PKGID);
                    }
                    // Unlike opt_pkgid just above, which is added only when non-empty, this field
                    // is always present and may be "null".
                    result.put("opt_app_pkgid", String.valueOf(CoreConstant.PKGID));//应用包名
                    result.put("opt_app_vn", String.valueOf(CoreConstant.APP_VERSION_NAME));//应用versionName
                    result.put("opt_app_vc", String.valueOf(CoreConstant.APP_VERSION_CODE));//应用versionCode
                    result.putAll(getAdsInfo());
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            } catch (Throwable e) {
                // On any earlier failure the map is returned with whatever entries were added
                // before it.
                e.printStackTrace();
            }

            return result;
        }

        @Override
        public String toString() {
            try {
                // Short description naming the source class and the Throwable's class, or "<N/A>"
                // when there is none.
                return String.format("Throw from \"%s\", Throwable: \"%s\"", String.valueOf(objClassName), null == mException ? "<N/A>" : mException.getClass().getName());
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }
    /**
     * convert a Throwable(Exception) object's content into String
     */
    private static String exceptionToString(Throwable e) {
        // Returns "" if printing fails, including when e is null.
        String result = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(baos);
            e.printStackTrace(ps);
            ps.flush();

            result = baos.toString();

            baos.close();
            ps.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return result;
    }
}
