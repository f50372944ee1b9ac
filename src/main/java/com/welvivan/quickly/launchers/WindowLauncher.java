package com.welvivan.quickly.launchers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * A launcher activity for one floating window. Started for a result with the extra "something"
 * (a slot being set up), it answers with an intent naming its own component, so the slot starts it
 * later; started otherwise (from a shortcut), it opens its window. Either way it finishes at once.
 */
abstract class WindowLauncher extends Activity {

    abstract void openWindow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("something")) {
            Intent result = new Intent(Intent.ACTION_MAIN);
            result.addCategory(Intent.CATEGORY_LAUNCHER);
            result.setComponent(new ComponentName(this, getClass()));
            setResult(RESULT_OK, result);
        } else {
            openWindow();
        }
        finish();
    }
}
