/*
 * Stores the application context in a static field when the process starts, so that code without a
 * context of its own can reach it through getContext.
 */
package com.teltatia.fm948radiostationsfreemusicradioonlineapp;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the parts that are handed none, such as the SleepCounter.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        // Returns null until this Application's onCreate has run.
        return context;
    }
}
