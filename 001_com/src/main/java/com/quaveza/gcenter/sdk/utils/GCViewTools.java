/*
 * Small view helpers that return quietly on null views and empty inputs: string lookup, image
 * loading through ImageLoader with an optional placeholder and a circle or rounded-corner crop,
 * text and color setting that swallows failures, and cancelling a dialog only while it shows.
 */
package com.quaveza.gcenter.sdk.utils;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ResourceUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.qukan.ui.imageloader.model.ImageRequest;
import com.norvarel.qukan.ui.round.RoundCornersTransformation;
import com.quaveza.gcenter.sdk.entity.ImageOption;

public class GCViewTools {

    /**
     * Read once when the class initializes, so App.get() must return a context before this class
     * is first used.
     */
    public static final Resources resource = App.get().getResources();

    /**
     * 获取字符串
     */
    public static String getString(@StringRes int id) {
        return resource.getString(id);
    }

    public static void setImageView(ImageView imageView, String url) {
        setImageView(imageView, url, null);
    }

    public static void setImageView(ImageView imageView, String url, ImageOption option) {
        setImageView(imageView, url, option, 0);
    }

    /**
     * 加载图片
     */
    public static void setImageView(ImageView imageView, String url, ImageOption option, int placeholderRes) {
        if (imageView == null) {
            return;
        }
        //url为空时不加载
        if (TextUtils.isEmpty(url)) {
            // An empty URL returns before the placeholder is set, so the view keeps whatever image
            // it had.
            return;
        }
        //判断占位图是否有效
        if (placeholderRes > 0) {
            try {
                // Only positive ids are tried; an exception from an invalid resource is ignored
                // and loading goes on.
                imageView.setImageResource(placeholderRes);
            } catch (Exception ignore) {
            }
        }

        //图片加载
        ImageRequest.Builder builder = ImageLoader.with(App.get());
        if (url.startsWith("res:")) {
            // The part after "res:" is a resource name looked up by ResourceUtil: "res:icon_back"
            // loads the resource named "icon_back".
            int id = ResourceUtil.getResourceId(url.substring("res:".length()));
            builder.loadResource(id);
        } else {
            builder.load(url);
        }

        //设置图片加载参数
        if (option != null) {
            // Circle crop wins when both flags are set; roundRadius is in dp and is converted to
            // pixels for all four corners.
            if (option.isCircle) {
                builder.circleCrop();
            } else if (option.isRoundRadius) {
                builder.setCornerType(RoundCornersTransformation.CornerType.ALL).setRoundRadius(ScreenUtil.dp2px(option.roundRadius));
            }
        }

        builder.into(imageView);
    }

    public static void setTextViewText(TextView textView, String text) {
        setTextViewText(textView, text, null);
    }

    /**
     * 设置文字
     */
    public static void setTextViewText(TextView textView, String text, String defaultValue) {
        if (textView == null) {
            return;
        }

        // Default first, then text overwrites it: text null with default "--" shows "--", and both
        // empty leaves the view unchanged.
        if (!TextUtils.isEmpty(defaultValue)) {
            textView.setText(defaultValue);
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * 设置颜色
     */
    public static void setTextViewTextColor(TextView textView, String color) {
        if (textView == null) {
            return;
        }
        try {
            // Any exception from parsing, such as for an unparsable string or null, is ignored and
            // the old color stays.
            textView.setTextColor(Color.parseColor(color));
        } catch (Exception ignore) {
        }
    }

    /**
     * 设置颜色资源
     */
    public static void setTextViewTextColor(TextView textView, @ColorRes int res) {
        if (textView == null) {
            return;
        }
        try {
            textView.setTextColor(App.get().getResources().getColor(res));
        } catch (Exception ignore) {
        }
    }

    /**
     * 关闭弹窗
     */
    public static void cancelDialogSafe(Dialog dialog) {
        // A dialog that is null or not showing is left alone; an exception from cancel is printed,
        // not thrown.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
