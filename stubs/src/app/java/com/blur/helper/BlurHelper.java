// STAND-IN for the BlurHelper library (com.blur.helper, not served).
package com.blur.helper;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs a bitmap: scales it down by the sampling factor, then box-blurs it by the radius (pure Java). */
public class BlurHelper {

    private Bitmap bitmap;
    private int radius;
    private int sampling = 1;

    public static BlurHelper with(Context context) {
        return new BlurHelper();
    }

    public BlurHelper load(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public BlurHelper radius(int radius) {
        this.radius = radius;
        return this;
    }

    public BlurHelper sampling(int sampling) {
        this.sampling = sampling;
        return this;
    }

    /** The blurred bitmap, {@code 1/sampling} of the size of the one loaded. */
    public Bitmap blur() {
        int w = Math.max(1, bitmap.getWidth() / sampling);
        int h = Math.max(1, bitmap.getHeight() / sampling);
        int[] pixels = new int[w * h];
        int[] pass = new int[w * h];
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, pass, w, h, 1, w);
        boxBlur(pass, pixels, h, w, w, 1);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Averages each pixel with its neighbours within the radius along lines of {@code length} pixels. */
    private void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int n = 0;
                int[] sum = new int[4];
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int p = in[line * lineStep + k * step];
                    for (int c = 0; c < 4; c++) {
                        sum[c] += (p >>> (c * 8)) & 0xff;
                    }
                }
                int p = 0;
                for (int c = 0; c < 4; c++) {
                    p |= (sum[c] / n) << (c * 8);
                }
                out[line * lineStep + i * step] = p;
            }
        }
    }
}
