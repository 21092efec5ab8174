/*
 * Base activity whose exitApp finishes the current activity.
 */
package com.soltazo.music.ui.base;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    public void exitApp() {
        finish();
    }
}
