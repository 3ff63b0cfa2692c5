/*
 * Follows the splash screen from launch. With the permissions granted it stores the shortcut flag,
 * logs its failed ad, starts the main screen and finishes. Without them it shows a toast, asks for
 * the permissions and opens the app's settings page, then goes on once the request result arrives.
 * Back and home presses are consumed so the splash isn't left early.
 */
package com.star.bearhaunt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.star.bearhaunt.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherWithPermissionsGoesToMainPage() {
        // Granting these three permissions ahead of time lets the splash skip the permission
        // request and go straight on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must point at the splash, so that it is the first screen users see.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // App.onCreate ran when Robolectric created the application, so the static context is that
        // same application object.
        assertEquals(app, App.getContext());
        assertEquals(1, app.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("shortcut", 0));
        assertEquals(DisplayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("MiStat").toString().contains("Welcome: Ad failed"));
    }

    @Test
    public void missingPermissionsOpenSettingsAndAskThenGoOn() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Bear Haunt"));
        // Without any grants, two activities start in order: first the system permission request,
        // then the details page for this package.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // All three requested permissions are asked for in one request.
        assertEquals(3, request.requestedPermissions.length);

        shadowOf(Looper.getMainLooper()).idle();
        // Nothing moves on while the permission request is still unanswered.
        assertNull(shadowOf(app).getNextStartedActivity());
        // new int[3] holds three zeros, and zero is PERMISSION_GRANTED, so this result reports
        // every permission as granted.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[3]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DisplayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAndHomeAreSwallowed() {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Both keys must return true, meaning consumed, and the splash must stay open afterwards.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertTrue(!splash.isFinishing());
    }
}
