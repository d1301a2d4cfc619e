package com.lormetia.souqiakum.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lormetia.souqiakum.tools.utils.LocaleUtils;

/**
 * Base of the app's screens: wraps the context so resources resolve in the chosen locale.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before the superclass attaches it, so every resource lookup sees
        // the chosen locale.
        super.attachBaseContext(LocaleUtils.onAttach(newBase));
    }
}
