/*
 * resize scales by the smaller of the two ratios so the result fits the box, then marks the bitmap
 * with the screen density.
 */
package com.welvivan.quickly.util;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * Scales bitmaps to fit within a given width and height, keeping their proportions.
 */
public class ThumbnailSizer {

    private final int width;
    private final int height;
    private final DisplayMetrics displayMetrics;

    public ThumbnailSizer(int width, int height, DisplayMetrics displayMetrics) {
        this.width = width;
        this.height = height;
        this.displayMetrics = displayMetrics;
    }

    public Bitmap resize(Bitmap bitmap) {
        // Example: a 192x96 bitmap in a 48x48 box gives min(0.25, 0.5) = 0.25, so the result is
        // 48x24.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Kept at least 1 pixel, because createScaledBitmap rejects a width or height of zero.
        int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        scaled.setDensity(displayMetrics.densityDpi);
        return scaled;
    }
}
