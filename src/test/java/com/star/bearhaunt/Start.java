/*
 * Walks the app's launch chain inside Robolectric. It grants every permission the manifest
 * requests, builds the launcher activity, and then builds each activity the current one starts
 * until none is started. Only the last screen is inspected: its web view's loaded address and its
 * drawer's menu titles are printed.
 */
package com.star.bearhaunt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.webkit.WebView;

import com.star.bearhaunt.x5web.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would for a user who has granted its permissions, and prints the
 * page that it ends on. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The class to build is read from the intent's component name, so every intent in the
            // chain must name its activity explicitly.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling runs the tasks posted during setup that are due now, so any start of the next
            // screen they make is queued before the check below.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("On screen: " + activity.getClass().getSimpleName());
            // Takes the next started activity off the application's queue; null ends the loop and
            // marks the current activity as the last screen.
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                // getView gives the platform WebView inside the wrapper, whose shadow can report
                // the last loaded URL.
                WebView web = (WebView) ((X5WebView) activity.findViewById(R.id.webView)).getView();
                System.out.println("Web view address: " + shadowOf(web).getLastLoadedUrl());
                Menu drawer = ((NavigationView) activity.findViewById(R.id.navigation)).getMenu();
                for (int i = 0; i < drawer.size(); i++) {
                    System.out.println("Drawer item: " + drawer.getItem(i).getTitle());
                }
            }
        }
    }
}
