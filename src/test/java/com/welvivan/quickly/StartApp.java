/*
 * SLOTS and BOXES are parallel arrays: index i pairs a slot's key prefix with the id name of the
 * box that shows it, and the box is looked up by name at run time. Storage is mounted first, since
 * an unmounted start finishes the activity, and the changelog is clicked away if it shows. The
 * screen is then read only after the first drawer entry has been picked and the looper idled.
 */
package com.welvivan.quickly;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: boots QCFragmentActivity under Robolectric as the launcher does, prints what the main
 * screen shows and saves a screenshot as target/quickly-main.png. Run with
 * mvn test -Dtest=StartApp (surefire's default includes leave it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Prefixes spelled exactly as the stored keys are, including nineth and twelveth.
     */
    private static final String[] SLOTS = {"first", "second", "third", "fourth", "fifth", "sixth",
            "seventh", "eighth", "nineth", "tenth", "eleventh", "twelveth"};
    /**
     * Id names resolved with getIdentifier, so no R field is written per box.
     */
    private static final String[] BOXES = {"button11", "button12", "button13", "button14", "button21",
            "button22", "button23", "button24", "button31", "button32", "button33", "button34"};

    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        QCFragmentActivity activity = Robolectric.buildActivity(QCFragmentActivity.class,
                launch.setClassName("com.welvivan.quickly", QCFragmentActivity.class.getName())).setup().get();
        AlertDialog changelog = ShadowAlertDialog.getLatestAlertDialog();
        // Shown while no version is stored; Dismiss is its positive button.
        if (changelog != null && changelog.isShowing()) {
            System.out.println("Changelog dialog shown; pressing Dismiss");
            changelog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The first drawer entry, as a user picks it, shows the slots.
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        // Runs the fragment transaction the drawer click posted, so the boxes exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + activity.getActionBar().getTitle());
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("Drawer: " + drawer.getAdapter().getItem(i));
        }
        SharedPreferences prefs = activity.getSharedPreferences("fragment_prefs", Context.MODE_PRIVATE);
        for (int i = 0; i < SLOTS.length; i++) {
            // A box that is not found gives null, which the check below reports as no icon.
            ImageView box = (ImageView) activity.findViewById(
                    activity.getResources().getIdentifier(BOXES[i], "id", activity.getPackageName()));
            System.out.println("Slot " + (i + 1) + ": " + prefs.getString(SLOTS[i] + "_intent_action", null)
                    + " " + prefs.getString(SLOTS[i] + "_intent_component", null)
                    + (box != null && box.getDrawable() != null ? " (icon shown)" : " (no icon)"));
        }

        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out with a non-zero size; NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // A relative path, so the file is written under target in the working directory, which
        // must already exist.
        File png = new File("target/quickly-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
