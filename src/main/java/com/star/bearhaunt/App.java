/*
 * Keeps the application context in a static field when the process starts, so helpers can reach it
 * without a context argument, then registers for push.
 */
package com.star.bearhaunt;

import android.app.Application;
import android.content.Context;

import com.star.bearhaunt.push.PushRegister;

public class App extends Application {
    /**
     * Null until onCreate runs, so any getContext call made before then returns null.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        PushRegister.register();
    }
}
