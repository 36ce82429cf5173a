/*
 * Static helpers that each read one piece of device or app state through Android system services:
 * phone and SIM details, root presence, installed and URL-handling apps, clipboard, permissions,
 * battery and vibration. Only getSubscriberId keeps state between calls, in a public static cache.
 * getChargingType relies on the private getPlugged and isCharging helpers. isAppInstalled reaches
 * the package manager through queryViewActivities and queryIntentActivities.
 */
package com.norvarel.bridge.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 判断设备类型及各设备信息查询工具
 */
public class DeviceUtils {

    /**
     * Cache for getSubscriberId. While it is empty or null, a later call tries to read it again.
     */
    public static String subscriberId = "";

    /**
     * 获取当前手机绑定的手机号码
     */
    public static String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_NUMBERS granted, the method returns an empty string instead of
        // calling getLine1Number.
        if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_NUMBERS") != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return telephonyManager.getLine1Number();
    }

    /**
     * 判断设备是否拥有ROOT权限
     *
     * @return true表示设备已经ROOT，false表示设备未ROOT
     */
    public static boolean isRooted() {
        // 获取PATH值
        String path = System.getenv("PATH");
        if (!TextUtils.isEmpty(path)) {// 以PATH值为基准，逐个目录检测是否存在su文件
            String[] paths = path.split(":");
            if (paths.length > 0) {
                for (String p : paths) {
                    // Each PATH entry is joined with "/su". For PATH "/sbin:/system/bin" the
                    // checks are /sbin/su, then /system/bin/su. The first regular, executable file
                    // found ends the search with true.
                    File su = new File(p + "/su");
                    if (su.isFile() && su.canExecute()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String getSubscriberId(Context context) {
        // A null context cannot reach the telephony service, so the cached value is returned as it
        // is, possibly still empty.
        if (context == null) {
            return subscriberId;
        }
        // The system is queried only while the cache is empty and READ_PHONE_STATE is granted.
        // Once a non-empty id is stored, later calls return it with no permission check.
        if (TextUtils.isEmpty(subscriberId)
                && PermissionChecker.checkSelfPermission(context,
                "android.permission.READ_PHONE_STATE") == PermissionChecker.PERMISSION_GRANTED) {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = manager.getSubscriberId();
        }
        return subscriberId;
    }

    public static ArrayList<String> getInstalledPackages(Context context) {

        if (context == null) {
            return new ArrayList<>();
        }

        ArrayList<String> packageList = new ArrayList<>();
        PackageManager packageManager = null;
        List<ApplicationInfo> applicationInfoList = null;

        // Any Throwable from the package manager is printed and swallowed. A failure then gives
        // whatever names were gathered before it, usually an empty list.
        try {
            packageManager = context.getPackageManager();
            applicationInfoList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo info : applicationInfoList) {
                packageList.add(info.packageName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return packageList;
    }

    /**
     * True when at least one activity can handle a VIEW intent for the URL, for example a link
     * with a custom scheme that an installed app registered.
     */
    public static boolean isAppInstalled(Context context, String url) {
        List<ResolveInfo> apps = queryViewActivities(context, url);
        return apps.size() > 0;
    }

    private static List<ResolveInfo> queryViewActivities(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        return queryIntentActivities(context, intent);
    }

    private static List<ResolveInfo> queryIntentActivities(Context context, Intent intent) {
        try {
            // Null arguments are turned into an exception so they take the same catch path as
            // package manager errors, which returns null instead of a list.
            if ((context == null) || (intent == null)) {
                throw new NullPointerException("Arguments cannot be null!");
            }
            PackageManager pm = context.getPackageManager();
            return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * 复制内容到粘贴板
     *
     * @param context
     * @param str
     */
    public static void copyToClipboard(Context context, String str) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, str);
        clipboardManager.setPrimaryClip(clip);
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取粘贴板中的内容
     *
     * @param context
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager.hasPrimaryClip()) {
            // Only the first item of the primary clip is read; a clip without text gives "".
            CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
            return text == null ? "" : text.toString();
        } else {
            return "";
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        // The check is made for this app's own package name. A denied result is also logged with
        // the permission name.
        if (PackageManager.PERMISSION_DENIED == context.getPackageManager().checkPermission(permission, context.getPackageName())) {

            Log.w("bridge-permission", "required permission not granted . permission = " + permission);
            return false;
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] requestPermissions) {
        if (activity == null) {
            return;
        }
        // Below API 23 permissions are granted at install time and there is no runtime request, so
        // the call does nothing. Otherwise the answer arrives later in the activity's
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(requestPermissions, requestCode);
        }
    }

    /**
     * Maps the SIM operator code to 1, 2 or 3 for the listed codes. Any other code gives 4. An
     * empty code, or an exception while reading it, gives 5.
     */
    public static int getSimOperatorType(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operators = telephonyManager.getSimOperator();
            if (TextUtils.isEmpty(operators)) {
                return 5;
            }
            if (operators.equals("46000") || operators.equals("46002") || operators.equals("46004") || operators.equals("46007")) {//中国移动
                return 1;
            } else if (operators.equals("46001") || operators.equals("46006") || operators.equals("46009")) {//中国联通
                return 2;
            } else if (operators.equals("46003") || operators.equals("46005") || operators.equals("46011")) {//中国电信
                return 3;
            }
            return 4;  //其他
        } catch (Exception ex) {
            ex.printStackTrace();
            return 5;
        }
    }

    public static float getBatteryLevel(Context context) {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last intent without keeping any registration.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent == null) {
            return 0;
        }
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // The result is a fraction, not a percent: level 45 with scale 100 gives 0.45.
        return ((float) level) / scale;

    }

    /**
     * Returns 0 when no battery intent is available and 1 when not charging. While charging it
     * returns 2 on AC, 3 on USB, and 0 for any other plug type.
     */
    public static int getChargingType(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (intent == null) {
            return 0;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);


        boolean isCharging = isCharging(status);

        // Any status other than charging counts as not charging here, so a full battery on AC
        // still gives 1.
        return !isCharging ? 1 : getPlugged(intent);
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        vibrator.vibrate(milliseconds);
    }

    private static int getPlugged(Intent intent) {
        // A missing extra gives -1, which falls to the default case along with any other plug
        // type.
        int type = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        switch (type) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return 2;
            case BatteryManager.BATTERY_PLUGGED_USB:
                return 3;
            default:
                return 0;
        }
    }

    private static boolean isCharging(int status) {
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }


}
