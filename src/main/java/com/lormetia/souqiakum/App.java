/*
 * Sets up Hawk storage and the ActiveAndroid database when the process starts, before any screen.
 */
package com.lormetia.souqiakum;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.orhanobut.hawk.Hawk;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        ActiveAndroid.initialize(this);
    }
}
