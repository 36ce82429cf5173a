/*
 * Compresses a local image and uploads it to OSS using short-lived credentials fetched from the
 * server. When a cached, unexpired token and client exist, startUpload puts the file at once.
 * Otherwise it queues the path in pendingPaths and, unless a token request is already running,
 * asks for one through HttpUtils. onResponse stores the token model, builds a new OSSClient and
 * uploads every queued path; notifyFailure reports any failure to all waiting uploaders. Token,
 * client, counter and queue are static and shared by all instances, while each instance's listener
 * hears its own results.
 */
package com.norvarel.bridge.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.inno.innosdk.pb.InnoMain;
import com.inno.innosecure.InnoSecureUtils;
import com.norvarel.bridge.BridgeAccess;
import com.norvarel.bridge.WebViewConfig;
import com.norvarel.bridge.base.apimodel.ResponseItem;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.bridge.model.UploadImageTokenModel;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.AppUtils;
import com.norvarel.framework.core.utils.ImageUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.NameValueUtils.NameValuePair;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.framework.http.napi.HttpManager;
import com.norvarel.qukan.ui.common.MsgUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * @Description file manager
 */
public class ImageUploader implements HttpUtils.ResponseCallback {

    private static OSSClient ossClient;

    private static UploadImageTokenModel tokenModel;

    /**
     * True while a token request is outstanding. A compare-and-set in requestUploadToken sets it;
     * it is cleared at the start of onResponse, or when building the query fails.
     */
    private static AtomicBoolean uploading = new AtomicBoolean(false);

    /**
     * Suffix for object keys, incremented on every put. Reaching Integer.MAX_VALUE resets it to 0
     * and sends the call down the locked path, whose re-check then uploads with the current token.
     */
    private static AtomicInteger fileIndex = new AtomicInteger(0);

    /**
     * Guarded by the ImageUploader.class lock and drained in onResponse. Each path is kept with the
     * uploader that queued it, which hears its result.
     */
    private static ArrayList<Pair<ImageUploader, String>> pendingPaths;

    private String biz;

    private UploadCallback listener;

    private String getAppId() {
        return BridgeAccess.getNativeId();
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    private String getBiz() {
        return biz;
    }

    private String getTuid() {
        Context context = BridgeAccess.getContext();
        if (context == null) {
            return "";
        }
        return InnoMain.loadTuid(context);
    }

    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }

    private void notifyResult(String result, int code) {
        if (listener != null) {
            listener.onResult(result, code);
        }
    }

    private String getToken() {
        return BridgeAccess.getToken();
    }

    private String buildSecureQuery(Context context) {
        Log.d("UploadFileManager", context.getPackageName());
        JSONObject json = new JSONObject();
        try {
            // The app id must parse as an integer. If it does not, or any put fails, the method
            // returns null and the caller reports code 9.
            json.put("app_id", Integer.parseInt(getAppId()));
            json.put("biz", getBiz());
            json.put("tk", getTuid());
            json.put("app_version", Integer.toString(AppUtils.getVersionCode()));
            json.put("biz_version", "0.0.0.1");
            json.put("token", getToken());
            json.put("network", NetworkUtil.getNetworkType(context));
            json.put("timestamp", System.currentTimeMillis());
        } catch (Exception ex) {
            return null;
        }
        // The secure library turns the JSON text into bytes for this package. Base64 NO_WRAP then
        // keeps the result on one line for the form field.
        byte[] bytes = InnoSecureUtils.secureSo(App.get(), json.toString(), App.get().getPackageName());
        if (bytes == null) {
            Log.e("UploadFileManager", "inno secure failed");
            return null;
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 客户端进行图片压缩
     *
     * @param filepath 图片所在机身之上的路径
     * @param quality  0~100
     */
    public boolean uploadImage(String filepath, int quality) {
        // compressImage returns null for a missing or undecodable file, and startUpload turns that
        // into code 3.
        filepath = compressImage(filepath, quality);
        return startUpload(filepath, true);
    }

    /**
     * startUpload( compressImage( ))
     */
    private boolean startUpload(String filepath, boolean foreground) {
        final Context context = BridgeAccess.getContext();
        if (context == null) {
            // Without a context neither the upload nor the toast can proceed, so the listener gets
            // code 2.
            notifyResult(null, 2);
            return false;
        }

        if (filepath == null) {
            MsgUtils.show(context, "文件读取失败", MsgUtils.Type.ERROR);
            notifyResult(null, 3);
            return false;
        }

        // 1.验证token是否过期
        if (ossClient != null && tokenModel != null && !tokenModel.isExpired() && !fileIndex.compareAndSet(Integer.MAX_VALUE, 0)) {
            putObject(filepath, tokenModel.getBucketName());
        } else {
            synchronized (ImageUploader.class) { // for file-upload pre-processing.
                // This is checked again under the lock because another thread may have stored a
                // fresh token and client while this one waited. The path is queued only if the
                // check still fails.
                if (ossClient != null && tokenModel != null && !tokenModel.isExpired() && !fileIndex.compareAndSet(Integer.MAX_VALUE, 0)) {
                    putObject(filepath, tokenModel.getBucketName());
                    return true;
                }
                if (pendingPaths == null) {
                    pendingPaths = new ArrayList<>();
                }
                pendingPaths.add(new Pair<>(this, filepath));
                // 2.token过期之后,重新申请token
                requestUploadToken(context, foreground);
            }
        }
        // True means only that the upload was started or queued; the outcome arrives later through
        // the listener.
        return true;
    }

    /**
     * 申请上传token
     */
    private void requestUploadToken(Context context, boolean foreground) {
        // cas for request
        if (uploading.compareAndSet(false, true)) {

            String qdata = buildSecureQuery(context);
            if (qdata == null) {
                uploading.getAndSet(false);// on error
                notifyFailure(9);
                return;
            }
            // The form carries app_id in plain text beside the encoded qdata. This uploader is
            // passed as the callback, so its onResponse handles the token for every queued path.
            List<NameValuePair> form = NameValueUtils.init().append("app_id", getAppId()).append("qdata", qdata).build();
            // 200010: upload image token request
            HttpUtils.request(context, 200010, form, this, foreground);
        }
    }

    /**
     * 上传图片
     */
    private void putObject(String filepath, final String bucketName) {
        // Each put takes the next counter value as the key suffix. With file name "img_" and
        // counter 0, the key is "img_1.jpg", and the URL is the file domain, a slash, then that
        // key.
        String path = tokenModel.getFileName() + fileIndex.addAndGet(1) + ".jpg";
        PutObjectRequest put = new PutObjectRequest(bucketName, path, filepath);
        final String url = tokenModel.getFileDomain() + "/" + path;
        if (ossClient == null) {
            return;
        }
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                notifyResult(null, 6);
                // A failure reports code 6 to this uploader's listener before anything is logged.
                // Client and service exceptions are checked separately because either one may be
                // null.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 上传成功
                notifyResult(url, 0);
            }
        });
    }

    private String compressImage(String filepath, int quality) {
        File origin = new File(filepath);
        if (!origin.exists()) {
            return null;
        }
        long size = origin.length() / 1024;
        boolean force = quality > 0 && quality < 100;
        // Files over 150 KB, and any quality strictly between 0 and 100, trigger scaling. A
        // quality of 0 or 100 with a file of 150 KB or less returns the original path.
        if (size > 150 || force) {// 压缩
            Bitmap bitmap = BitmapFactory.decodeFile(filepath);
            if (bitmap == null) {
                return null;
            }
            // Dividing each side by sqrt(r) divides the pixel count by r. A 600 KB file gives rate
            // sqrt(600/150) = 2, so 1080x1920 becomes 540x960. Quality 25 also gives rate
            // sqrt(100/25) = 2, and quality overrides the size-based rate.
            double rate = Math.sqrt(((double) size) / 150);
            if (force) {
                rate = Math.sqrt(100 / ((double) quality));
            }
            int w = (int) Math.floor(bitmap.getWidth() / rate);
            int h = (int) Math.floor(bitmap.getHeight() / rate);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            // The scaled copy is written to the temp directory at quality 100 under a timestamped
            // name, and that file's path is returned instead of the original.
            origin = ImageUtils.saveBitmap(scaled, WebViewConfig.TEMP_DIR, System.currentTimeMillis() + "_jpg", 100);
            bitmap.recycle();
        }
        return origin.getAbsolutePath();
    }

    private void initOssClient() {
        // 使用STS临时访问凭证初始化OSS
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(tokenModel.getAccessKeyId(), tokenModel.getAccessKeySecret(), tokenModel.getSecurityToken());
        Context context = BridgeAccess.getContext();
        if (context == null) {
            ossClient = null;
            notifyFailure(2);
            return;
        }
        // On an IP endpoint (as the redirect gives) the SDK sends this host as the Host header.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setIpWithHeader(tokenModel.getBucketName() + "." + Uri.parse(tokenModel.getEndPoint()).getHost());
        // The new client replaces any previous one for all later uploads.
        ossClient = new OSSClient(context, HttpManager.redirect(tokenModel.getEndPoint()), credentialProvider, conf);
    }

    @Override
    public void onResponse(boolean processed, int code, int type, String message, Object data) {
        // The in-flight flag is cleared first, so any later startUpload can request a new token
        // even when this response fails.
        uploading.getAndSet(false);
        // A failed or unprocessed request gives code 5, both to this uploader and to every queued
        // one.
        if (!processed || code != 0) {
            notifyFailure(5);
            return;
        }
        // 200010: upload image token request
        if (type != 200010) {
            return;
        }
        tokenModel = (UploadImageTokenModel) data;
        if (tokenModel == null) {
            notifyFailure(8);
            return;
        }
        if (!tokenModel.isValidResponse()) {
            notifyFailure(5);
            return;
        }
        // The client is built before the queue is drained. putObject returns without sending when
        // ossClient is null.
        initOssClient();
        // 申请token成功之后
        synchronized (ImageUploader.class) {
            if (pendingPaths != null && !pendingPaths.isEmpty()) {
                // Queued paths are uploaded with the new token, each by its own uploader, and then cleared.
                for (Pair<ImageUploader, String> pending : pendingPaths) {
                    pending.first.putObject(pending.second, tokenModel.getBucketName());
                }
                pendingPaths.clear();
            }
        }
    }

    /**
     * A failed token ends the queued uploads: this uploader and the others waiting on that token
     * hear the failure code, and the queue is cleared.
     */
    private void notifyFailure(int code) {
        // The calling uploader is told first. Queued entries belonging to other uploaders are then
        // told once per queued path.
        notifyResult(null, code);
        synchronized (ImageUploader.class) {
            if (pendingPaths != null) {
                for (Pair<ImageUploader, String> pending : pendingPaths) {
                    if (pending.first != this) {
                        pending.first.notifyResult(null, code);
                    }
                }
                pendingPaths.clear();
            }
        }
    }

    /**
     * A non-zero errCode takes precedence. Otherwise a null URL becomes code 7, and only a URL
     * with code 0 yields a payload of image URLs.
     */
    public static ResponseItem buildResponse(String url, int errCode) {
        ResponseItem item = new ResponseItem();
        if (errCode != 0) {
            item.errcode = errCode;
            item.errmsg = getErrorMessage(errCode);
            return item;
        }
        if (url == null) {
            item.errcode = 7;
            item.errmsg = getErrorMessage(7);
            return item;
        }
        item.payload = new ApiResponse.ImageUrls(url);
        return item;
    }

    /**
     * Codes 2, 3, 5, 6, 7, 8 and 9 come from this class; the rest of the table has no source in it.
     */
    private static String getErrorMessage(int errcode) {
        switch (errcode) {
            case -1:
                return "user not select image";
            case 1:
            case 2:
            case 4:
                return "context not exist";
            case 3:
                return "file not exist";
            case 5:
            case 6:
            case 8:
                return "failed to upload image";
            case 7:
                return "response url is empty";
            case 9:
                return "fail generate qdate";
            default:
                return "unknown";
        }
    }

    public interface UploadCallback {
        void onResult(String url, int code);
    }
}
