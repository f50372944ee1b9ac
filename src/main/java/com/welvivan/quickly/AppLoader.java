package com.welvivan.quickly;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * Puts an activity's icon on a row's icon view, keeping it in the ImageDiskCache under the
 * component's hashCode, the key ShortcutHelper.loadIcon looks up for a slot whose icon key is
 * "none".
 */
public class AppLoader {

    private final Context context;
    private final ImageDiskCache cache;
    private final PackageManager packageManager;

    public AppLoader(Context context, ImageDiskCache cache, PackageManager packageManager) {
        this.context = context;
        this.cache = cache;
        this.packageManager = packageManager;
    }

    public void loadIcon(ComponentName component, ActivityViewHolder holder) {
        String key = String.valueOf(component.hashCode());
        Bitmap icon = cache == null ? null : cache.get(key);
        if (icon == null) {
            try {
                icon = ShortcutHelper.getThumbnailSizer(context).resize(
                        ShortcutHelper.drawableToBitmap(packageManager.getActivityIcon(component)));
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("Quickly", "No icon for " + component.flattenToShortString());
                return;
            }
            if (cache != null) {
                cache.put(key, icon);
            }
        }
        // The adapters tag the view with the activity's name; a view rebound to another activity
        // keeps its own icon.
        if (component.getClassName().equals(holder.iconView.getTag())) {
            holder.iconView.setImageBitmap(icon);
        }
    }
}
