/*
 * Checks, under Robolectric with native graphics so pixels are real, that a bitmap put in
 * ImageDiskCache survives on disk. A second cache on the same folder reads it back with its size
 * and colour. An unknown key reads as null, and so does an entry whose file has been overwritten
 * with bytes that don't decode.
 */
package com.welvivan.quickly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDiskCacheTest {

    @Test
    public void storesBitmapOnDiskAndReturnsNullForUnknownKeyOrUndecodableEntry() throws Exception {
        File dir = Files.createTempDirectory("launchercache").toFile();
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);

        // A 1 MiB limit is far above the 8 by 6 ARGB bitmap's 192 bytes.
        ImageDiskCache cache = new ImageDiskCache(dir, 1024 * 1024);
        cache.put("slot1", bitmap);
        cache.close();

        // A second cache on the same folder has nothing in memory: the bitmap comes from disk.
        ImageDiskCache reopened = new ImageDiskCache(dir, 1024 * 1024);
        Bitmap read = reopened.get("slot1");
        assertEquals(8, read.getWidth());
        assertEquals(6, read.getHeight());
        assertEquals(Color.RED, read.getPixel(3, 3));
        assertNull(reopened.get("never"));
        reopened.close();

        // An entry whose file no longer decodes reads as missing.
        Files.write(new File(dir, "slot1.0").toPath(), new byte[] {1, 2, 3});
        // A fresh cache reads the three-byte slot1.0 file the line above wrote.
        assertNull(new ImageDiskCache(dir, 1024 * 1024).get("slot1"));
    }
}
