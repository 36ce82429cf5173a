/*
 * Sending follows one path: sendReq picks the chooser or WeChat, and any exception thrown on the
 * way lands in one catch that reports shareError and returns. Otherwise the callback gets
 * shareResult. The WeChat app id comes from the static config, which init replaces.
 */
package com.norvarel.qu.open.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norvarel.qu.open.share.model.QLinkObject;
import com.norvarel.qu.open.share.model.QMediaMessage;
import com.norvarel.qu.open.share.model.QMediaObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Sends a share: wayType "sys" through the system chooser (the description and link as text);
 * "sdk" to WeChat (target 1 a chat, 2 the timeline) through the WeChat open SDK, a link as a web
 * page, a first picture's bitmap as an image, else text. No other target's SDK ships with this
 * app: those end in shareError.
 */
public class QShareApi {

    private static final int TARGET_WX_SESSION = 1;
    private static final int TARGET_WX_TIMELINE = 2;

    /**
     * The default config has no app ids set until init replaces it.
     */
    private static ShareAppidConfig config = new ShareAppidConfig.Builder().build();

    public static void init(ShareAppidConfig appidConfig) {
        config = appidConfig;
    }

    public static void sendReq(Activity activity, QMediaMessage message, QShareCallback callback) {
        // Read up front so both callbacks report the target, even for "sys" shares, where the
        // target is not used.
        int target = message.target;
        try {
            // A "sys" share goes to the chooser whatever its target.
            if ("sys".equals(message.wayType)) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, message.mediaObject.title)
                        .putExtra(Intent.EXTRA_TEXT, text(message.mediaObject));
                activity.startActivity(Intent.createChooser(send, message.mediaObject.title));
            } else if (target == TARGET_WX_SESSION || target == TARGET_WX_TIMELINE) {
                sendToWechat(activity, target, message.mediaObject);
            } else {
                // Thrown into the shared catch, so an unknown target ends in shareError like a
                // failed WeChat send.
                throw new Exception("unsupported share target " + target);
            }
        } catch (Exception e) {
            // The return skips shareResult, so a failed send gets only shareError.
            callback.shareError(target, e);
            return;
        }
        // Status 0 means handed off, not delivered; res is e.g. {"wayType":"sdk"}.
        callback.shareResult(target, 0, new JSONObject(Collections.singletonMap("wayType", message.wayType)));
    }

    private static void sendToWechat(Activity activity, int target, QMediaObject media) throws Exception {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, config.wxAppid, true);
        if (!api.isWXAppInstalled()) {
            throw new Exception("WeChat is not installed");
        }
        WXMediaMessage wxMessage = new WXMediaMessage();
        wxMessage.title = media.title;
        wxMessage.description = media.desc;
        // Only the first picture's bitmap is used; a null or empty list gives none.
        Bitmap bitmap = media.pics == null || media.pics.isEmpty() ? null : media.pics.get(0).bitmap;
        // A link object is always sent as a web page, even when it also has a picture.
        if (media instanceof QLinkObject) {
            wxMessage.mediaObject = new WXWebpageObject(media.link);
        } else if (bitmap != null) {
            wxMessage.mediaObject = new WXImageObject(bitmap);
        } else {
            wxMessage.mediaObject = new WXTextObject(text(media));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMessage;
        req.scene = target == TARGET_WX_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The || short-circuits: if registerApp fails, sendReq is never tried, and either false
        // ends in the exception.
        if (!api.registerApp(config.wxAppid) || !api.sendReq(req)) {
            throw new Exception("WeChat refused the share");
        }
    }

    /**
     * With desc "a" and link "b" the text is "a\nb"; an empty desc gives "b", and an empty link
     * gives desc alone, which may be null.
     */
    private static String text(QMediaObject media) {
        if (TextUtils.isEmpty(media.link)) {
            return media.desc;
        }
        return TextUtils.isEmpty(media.desc) ? media.link : media.desc + "\n" + media.link;
    }
}
