/*
 * Connects the game centre to the QShareApi sharing library. init registers the configured app
 * ids, the support checks read the same configuration, and doShare turns a GCShareObj into a
 * QMediaMessage and sends it. The support checks and doShare depend on init having run first.
 * Results from the library are logged, then passed to the caller's IShareCallBack, with the JSON
 * result turned into a string.
 */
package com.quaveza.gcenter.sdk.share;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.qu.open.share.QShareApi;
import com.norvarel.qu.open.share.QShareCallback;
import com.norvarel.qu.open.share.ShareAppidConfig;
import com.norvarel.qu.open.share.model.Pic;
import com.norvarel.qu.open.share.model.QImageObject;
import com.norvarel.qu.open.share.model.QLinkObject;
import com.norvarel.qu.open.share.model.QMediaMessage;
import com.norvarel.qu.open.share.model.QTextImageObject;
import com.norvarel.qu.open.share.model.QTextObject;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.interfaces.IShareCallBack;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GCShareApi {

    /**
     * Registers only the ids that are non-empty, so a platform with no configured id is never set
     * on the builder.
     */
    public static void init() {
        ShareAppidConfig.Builder builder = new ShareAppidConfig.Builder();
        String wxAppId = GCBuildConfigManager.getWxShareAppId();
        String qqAppId = GCBuildConfigManager.getQqShareAppId();
        String wbAppId = GCBuildConfigManager.getWeiboShareAppId();
        if (!TextUtils.isEmpty(wxAppId)) {
            builder.wxAppid(wxAppId);
        }
        if (!TextUtils.isEmpty(qqAppId)) {
            builder.qqAppid(qqAppId);
        }
        if (!TextUtils.isEmpty(wbAppId)) {
            builder.sinaAppid(wbAppId);
        }
        QShareApi.init(builder.build());
    }

    /**
     * Based on the same config value init registers, so true means the WeChat id was passed to the
     * library.
     */
    public static boolean wxShareSupport() {
        return !TextUtils.isEmpty(GCBuildConfigManager.getWxShareAppId());
    }

    public static boolean qqShareSupport() {
        return !TextUtils.isEmpty(GCBuildConfigManager.getQqShareAppId());
    }

    public static boolean wbShareSupport() {
        return !TextUtils.isEmpty(GCBuildConfigManager.getWeiboShareAppId());
    }

    /**
     * Validates its inputs before sending anything; a null context or share object is reported
     * through callBack.shareError with its own code and no request is made. When callBack is null,
     * both failures return silently.
     */
    public static void doShare(Activity context, GCShareObj gcShareObj, final IShareCallBack callBack) {
        if (context == null) {
            if (callBack != null) {
                callBack.shareError(GCCode.ERROR_SHARE_CONTEXT, "上下文context空异常");
            }
            return;
        }
        if (gcShareObj == null) {
            if (callBack != null) {
                callBack.shareError(GCCode.ERROR_SHARE_PARAM, "分享参数空异常");
            }
            return;
        }
        Log.e("GCenterSdkLog-Share", "share with:" + gcShareObj.toString());
        QMediaMessage message = new QMediaMessage();
        // useSysShare picks the system share sheet ("sys") over the library's own UI ("sdk").
        message.wayType = gcShareObj.useSysShare ? "sys" : "sdk";
        // 分享的缩略图片
        message.imgUrl = gcShareObj.iconUrl;
        message.target = gcShareObj.target;

        // The numeric shareType picks the media object: 0 is image, 2 is link, 4 is
        // text-plus-image. Any other value, such as 1, 3 or a negative number, falls to plain
        // text, which carries no pictures.
        if (gcShareObj.shareType == 0) {
            QImageObject qImageObject = new QImageObject();
            qImageObject.title = gcShareObj.title;
            qImageObject.desc = gcShareObj.desc;
            qImageObject.link = gcShareObj.link;
            qImageObject.pics = getPics(gcShareObj.pics);
            message.mediaObject = qImageObject;
        } else if (gcShareObj.shareType == 2) {
            QLinkObject qLinkObject = new QLinkObject();
            qLinkObject.title = gcShareObj.title;
            qLinkObject.desc = gcShareObj.desc;
            qLinkObject.link = gcShareObj.link;
            qLinkObject.pics = getPics(gcShareObj.pics);
            message.mediaObject = qLinkObject;
        } else if (gcShareObj.shareType == 4) {
            QTextImageObject qTextImageObject = new QTextImageObject();
            qTextImageObject.title = gcShareObj.title;
            qTextImageObject.desc = gcShareObj.desc;
            qTextImageObject.link = gcShareObj.link;
            qTextImageObject.pics = getPics(gcShareObj.pics);
            message.mediaObject = qTextImageObject;
        } else {
            QTextObject qTextObject = new QTextObject();
            qTextObject.title = gcShareObj.title;
            qTextObject.desc = gcShareObj.desc;
            qTextObject.link = gcShareObj.link;
            message.mediaObject = qTextObject;
        }
        // The anonymous callback holds callBack, so the caller hears about the result only through
        // this adapter.
        QShareApi.sendReq(context, message, new QShareCallback() {
            @Override
            public void shareResult(int type, int status, JSONObject res) {
                Log.e("GCenterSdkLog-Share", "shareResult -- ok:type:" + type + "  status:" + status + "  res:" + res.toString());
                if (callBack != null) {
                    callBack.shareResult(type, status, res.toString());
                }
            }

            @Override
            public void shareError(int type, Exception res) {
                // Errors are passed on as the exception's message only; the exception itself does
                // not reach the caller.
                Log.e("GCenterSdkLog-Share", "shareResult -- ok:type:" + type + "  res:" + res.getMessage());
                if (callBack != null) {
                    callBack.shareError(type, res.getMessage());
                }
            }
        });
    }

    /**
     * Returns null, not an empty list, when the input is null or empty; null entries are skipped.
     * Each picture's pos is always {qrX, qrY, qrSize}, so a plain image becomes {0, 0, 0}, while a
     * QR picture built with (10, 20, 200) gives {10, 20, 200}.
     */
    private static List<Pic> getPics(ArrayList<GCPic> gcPics) {
        List<Pic> pics = null;
        if (gcPics != null && gcPics.size() > 0) {
            pics = new ArrayList<>();
            for (GCPic gcpic : gcPics) {
                if (gcpic == null) {
                    continue;
                }
                Pic pic = new Pic();
                pic.background = gcpic.getBackground();
                pic.type = gcpic.getType();
                pic.pos = new int[]{gcpic.getQrX(), gcpic.getQrY(), gcpic.getQrSize()};
                pic.url = gcpic.getQrContent();
                pic.bitmap = gcpic.getBitmap();
                // Children are copied only when present, so pic.image stays unset for non-compose
                // pictures.
                if (gcpic.getChildrenPics() != null && gcpic.getChildrenPics().size() > 0) {
                    pic.image = new ArrayList<>();
                    for (GCChildPic gcChild : gcpic.getChildrenPics()) {
                        if (gcChild == null) {
                            continue;
                        }
                        Pic.PicItem child = new Pic.PicItem();
                        child.url = gcChild.getPicUrl();
                        // Child positions use four values, x, y, width and height, unlike the
                        // three-value QR pos above.
                        child.pos = new int[]{gcChild.getX(), gcChild.getY(), gcChild.getW(), gcChild.getH()};
                        child.isCenter = gcChild.isCenter();
                        pic.image.add(child);
                    }
                }
                pics.add(pic);
            }
        }
        return pics;
    }
}
