package com.welvivan.quickly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmaps are looked up in memoryCache first, with diskCache as the fallback. Both are sized from
 * the same maxSize.
 */
public class ImageDiskCache {

    private DiskLruCache diskCache;
    private MemoryCache memoryCache;
    private CompressFormat compressFormat = CompressFormat.PNG;
    private int quality = 70;
    public static int flags=0x3f;

    /**
     * If opening fails, the exception is only printed and both cache fields stay null.
     */
    public ImageDiskCache(File file, int maxSize) {
        try {
            diskCache = DiskLruCache.open(file, 1, 1, maxSize);
            memoryCache = new MemoryCache(maxSize);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public ImageDiskCache(Context context, String uniqueName, int maxSize,
                          CompressFormat compressFormat, int quality) {
        try {
            final File diskCacheDir = getCacheFile(context, uniqueName);
            // compressFormat and quality are assigned after opening, so a failure leaves them at
            // PNG and 70.
            diskCache = DiskLruCache.open(diskCacheDir, 1, 1, maxSize);
            this.compressFormat = compressFormat;
            this.quality = quality;
            memoryCache = new MemoryCache(maxSize);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private File getCacheFile(Context context, String uniqueName) {
        final String cachePath;
        // Uses the helper's cache directory when external storage is mounted or not removable, and
        // the app's internal cache directory otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !ShortcutHelper.isExternalStorageRemovable())
            cachePath = ShortcutHelper.getCacheDirectory(context).getPath();
        else
            cachePath = context.getCacheDir().getPath();

        return new File(cachePath + File.separator + uniqueName);
    }

    private boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor editor) throws IOException {
        OutputStream out = null;
        try {
            // The stream is closed in finally even when compress fails or throws. PNG ignores the
            // quality value.
            out = new BufferedOutputStream(editor.newOutputStream(0), 32 * 1024);
            return bitmap.compress(compressFormat, quality, out);
        }
        finally {
            if (out != null) {
                out.close();
            }
        }
    }

	/*************************
     ******** Public Methods *******
	 *************************/

    public void close() {
        try {
            diskCache.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void remove(String key) {
        try {
            // An IOException during removal is silently ignored.
            diskCache.remove(key);
        }
        catch (IOException ignored) {}
    }

    /**
     * Adds a bitmap to the cache.
     *
     * @param key
     * The unique identifier for the bitmap to store
     * @param bitmap
     * The bitmap to store
     */
    public void put(String key, Bitmap bitmap) {
        DiskLruCache.Editor editor = null;
        try {
            editor = diskCache.edit(key);
            // A null from edit(key) ends put without writing anything.
            if (editor == null) {
                return;
            }

            // Only a successful compress reaches diskCache.flush() and editor.commit(). A false result
            // or an IOException ends in editor.abort(), and a failure there is ignored.
            if (writeBitmap(bitmap, editor)) {
                diskCache.flush();
                editor.commit();
            }
            else {
                editor.abort();
            }
        }
        catch (IOException e) {
            try {
                if (editor != null) {
                    editor.abort();
                }
            }
            catch (IOException ignored) {}
        }

    }

    /**
     * Gets a bitmap from the cache, reading it from disk when it is not held in memory.
     *
     * @param key
     * The unique identifier of the stored bitmap
     * @return the bitmap, or null if none is stored
     */
    public Bitmap get(String key) {
        Bitmap bitmap = null;
        try {
            // A failed memory lookup falls through to the disk read.
            bitmap = memoryCache.get(key);
        }
        catch (Exception ex) { // Should still be able to read from disk
        }
        if(bitmap!=null)return bitmap;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                final BufferedInputStream buffIn =
                        new BufferedInputStream(in, 32 * 1024);
                bitmap = BitmapFactory.decodeStream(buffIn);
                // The copy is mutable and uses 2 bytes per pixel, so a 96x96 icon takes 18,432
                // bytes. An entry that does not decode is returned as null.
                if (bitmap != null)
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // This runs on every path, including the early null return, so memoryCache.put may
            // receive null. Any exception it throws is swallowed.
            if (snapshot != null) {
                snapshot.close();
            }
            try {
                memoryCache.put(key, bitmap);
            }
            catch (Exception ex) { // Should still return the bitmap
            }
        }
        return bitmap;
    }

    public void flush() {
        try {
            diskCache.flush();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
