/*
 * Checks the main activity's first start in a fresh Robolectric app. With storage mounted,
 * creation writes the defaults and shows the changelog, and dismissing it stores the version, so a
 * second start shows no dialog. With storage unmounted, create alone finishes the activity and
 * toasts a warning.
 */
package com.welvivan.quickly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartStoresDefaultsAndChangelogDismissStoresVersion() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(QCFragmentActivity.class).setup();
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("fragment_prefs", Context.MODE_PRIVATE);
        // The flag is stored as the string "true", not as a boolean.
        assertEquals("true", prefs.getString("initialized", null));
        assertEquals("com.welvivan.quickly/com.welvivan.quickly.QCFragmentActivity", prefs.getString("twelveth_intent_component", null));

        AlertDialog changelog = ShadowAlertDialog.getLatestAlertDialog();
        // The version stays absent until the changelog is dismissed.
        assertNull(prefs.getString("quickly_version", null));
        changelog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(changelog.isShowing());
        assertEquals("32", prefs.getString("quickly_version", null));

        // Clears the recorded dialogs, so a null afterwards means the second start showed none.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(QCFragmentActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void firstStartWithoutStorageWarnsAndFinishes() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Only create runs; the activity is already finishing by its end.
        ActivityController<QCFragmentActivity> start = Robolectric.buildActivity(QCFragmentActivity.class).create();
        assertTrue(start.get().isFinishing());
        start.destroy();
        assertEquals("Device has no external storage\nPlease fix permissions or fix storage mount",
                ShadowToast.getTextOfLatestToast());
    }
}
