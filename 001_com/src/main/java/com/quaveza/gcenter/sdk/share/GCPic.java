/*
 * Describes one picture for the share layer, tagged with a type string that records which public
 * constructor built it. Each constructor sets only the fields its kind needs and leaves the rest
 * at null or zero. The share layer reads the getters and copies every field into its own picture
 * model whatever the type.
 */
package com.quaveza.gcenter.sdk.share;

import android.graphics.Bitmap;

import com.quaveza.gcenter.sdk.utils.ImageUtils;

import java.io.File;
import java.util.List;

public class GCPic {

    /**
     * 图片
     */
    public static final String PIC_TYPE_IMAGE = "image";

    /**
     * 组合图
     */
    public static final String PIC_TYPE_COMPOSE = "compose";

    /**
     * 中心为二维码,可变角
     */
    public static final String PIC_TYPE_QR_CODE = "qrcode";

    /**
     * 没有二维码,用于加水印的图片
     */
    public static final String PIC_TYPE_WATERMARK = "watermark";

    /**
     * 自定义图片
     */
    public static final String PIC_TYPE_CUSTOMIZE = "customize";

    /**
     * Set only by a constructor, and one of the PIC_TYPE constants; the other fields are
     * meaningful only for the matching type.
     */
    private String type;

    private String background;

    /**
     * Together with qrY and qrSize, where the QR code is placed on the background; all three stay
     * 0 unless the QR constructor is used.
     */
    private int qrX;

    private int qrY;

    private int qrSize;

    private String qrContent;

    private List<GCChildPic> childrenPics;

    /**
     * Only the two customize constructors set this; every other type leaves it null.
     */
    private Bitmap bitmap;

    /**
     * Kept private so a picture can only be built through a constructor that also sets the type.
     */
    private GCPic() {

    }

    /**
     * 图片
     *
     * @param background
     */
    public GCPic(String background) {
        this.type = PIC_TYPE_IMAGE;
        this.background = background;
    }

    /**
     * 组合图
     *
     * @param background
     * @param children
     */
    public GCPic(String background, List<GCChildPic> children) {
        // The list is stored by reference, so later changes the caller makes to it are seen here.
        this.type = PIC_TYPE_COMPOSE;
        this.background = background;
        this.childrenPics = children;
    }

    /**
     * 二维码图片
     *
     * @param background
     * @param qrContent
     * @param qrX
     * @param qrY
     * @param qrSize
     */
    public GCPic(String background, String qrContent, int qrX, int qrY, int qrSize) {
        // Coordinates and size are stored as given, with no range check against the background.
        this.type = PIC_TYPE_QR_CODE;
        this.background = background;
        this.qrContent = qrContent;
        this.qrX = qrX;
        this.qrY = qrY;
        this.qrSize = qrSize;
    }

    public GCPic(Bitmap bitmap) {
        this.type = PIC_TYPE_CUSTOMIZE;
        this.bitmap = bitmap;
    }

    /**
     * Decodes the file right away through ImageUtils, so the file must be readable at construction
     * time, not when sharing.
     */
    public GCPic(File file) {
        this.type = PIC_TYPE_CUSTOMIZE;
        this.bitmap = ImageUtils.decodeFile(file);
    }

    public String getType() {
        return type;
    }

    public int getQrX() {
        return qrX;
    }

    public int getQrY() {
        return qrY;
    }

    public int getQrSize() {
        return qrSize;
    }

    public String getQrContent() {
        return qrContent;
    }

    public List<GCChildPic> getChildrenPics() {
        return childrenPics;
    }

    public String getBackground() {
        return background;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
