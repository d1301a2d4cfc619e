/*
 * Parses a JSON string into an instance of the given class with Gson, building a new Gson on each
 * call that skips final, transient and static fields.
 */
package com.lormetia.souqiakum.tools.transformers;

import android.util.Log;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public class GsonTransformer {

    private static final String TAG = "GsonTransformer";

    public static <T> T transform(String response, Class<T> classOfT) {

        Log.d(TAG, "transform to: " + classOfT.getName());

        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);

        return builder.create().fromJson(response, classOfT);
    }
}
