/*
 * On a long press in the grid, tints the pressed icon and opens ActivityListChooser for a result
 * with request code 1. The pressed app's component is passed under fromGridChooser, flattened to a
 * "package/class" string. The long press also gives 50 ms of vibration.
 */
package com.welvivan.quickly;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class GridActivityChooserItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final GridActivityChooser chooser;

    GridActivityChooserItemLongClickListener(GridActivityChooser chooser) {
        this.chooser = chooser;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        ((ImageView) view.findViewById(R.id.image)).setColorFilter(GridActivityChooser.pressedColorFilter);
        ActivityInfo activityinfo = ((ResolveInfo)parent.getItemAtPosition(position)).activityInfo;
        ComponentName componentname = new ComponentName(activityinfo.applicationInfo.packageName, activityinfo.name);
        Intent intent = new Intent(this.chooser, ActivityListChooser.class);
        intent.putExtra("fromGridChooser", componentname.flattenToString());
        this.chooser.startActivityForResult(intent, 1);
        Vibrator vibrator = (Vibrator) this.chooser.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50L);
        // Returning true marks the long press as handled, so the grid does not also deliver a
        // click.
        return true;
    }

}
