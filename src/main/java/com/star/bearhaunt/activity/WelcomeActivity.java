/*
 * Acts as a splash screen: it settles permissions, shows a splash ad, then hands off to
 * DisplayActivity. initViews logs the device ID and opens permission settings when
 * PermissionHelper reports a missing grant. It then saves a shortcut setting and either requests
 * missing runtime permissions or loads the ad at once. onRequestPermissionsResult loads the ad
 * whatever the user chose. Every ad outcome and any load error ends in goToDisplay.
 */
package com.star.bearhaunt.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.star.bearhaunt.R;
import com.star.bearhaunt.ad.AdEventListener;
import com.star.bearhaunt.base.BaseActivity;
import com.star.bearhaunt.log.LogUtil;
import com.star.bearhaunt.util.PermissionHelper;
import com.star.bearhaunt.util.SettingsHelper;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class WelcomeActivity extends BaseActivity {

    /**
     * The same three permissions that hasMissingPermissions checks one by one.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @BindView(R.id.splash_container)
    FrameLayout container;

    private IAdWorker splashAdWorker;

    private void requestPermissions() {
        // Runtime requests are made only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasMissingPermissions()) {
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 0);
            }
        }
    }

    /**
     * True if any one of the three permissions is not granted.
     */
    private boolean hasMissingPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The worker is created once and reused on later calls. Every ad outcome records an event and
     * leads to DisplayActivity, as does an exception in creating or loading the worker.
     */
    private void loadSplashAd() {
        try {
            if (splashAdWorker == null) {
                splashAdWorker = AdWorkerFactory.getAdWorker(this, container, new AdEventListener
                        ("welcome") {
                    @Override
                    public void onAdDismissed() {
                        MiStatInterface.recordCountEvent("Welcome", "Ad dismiss");
                        goToDisplay();
                    }

                    @Override
                    public void onAdClick() {
                        MiStatInterface.recordCountEvent("Welcome", "Ad Click");
                        goToDisplay();
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        MiStatInterface.recordCountEvent("Welcome", "Ad failed");
                        goToDisplay();
                    }
                }, AdType.AD_SPLASH);
            }
            splashAdWorker.loadAndShow("954086e6cc069eee1c8daf2a3d5b1f44");
        } catch (Exception e) {
            e.printStackTrace();
            container.setVisibility(View.GONE);
            goToDisplay();
        }
    }

    /**
     * Finishing removes the splash from the back stack, so Back in DisplayActivity does not return
     * here.
     */
    private void goToDisplay() {
        final Intent intent = new Intent(WelcomeActivity.this, DisplayActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {
        LogUtil.log("deviceId " + MiStatInterface.getDeviceID(this));

        if (!PermissionHelper.checkPermissionGranted(WelcomeActivity.this, getString(R.string
                .app_name))) {
            PermissionHelper.openPermissionSettings(WelcomeActivity.this);
        }
        SettingsHelper.saveShortcut(this, 1);
        // With all permissions granted the ad loads now; otherwise loading waits for
        // onRequestPermissionsResult.
        if (hasMissingPermissions()) {
            requestPermissions();
        } else {
            loadSplashAd();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            splashAdWorker.recycle();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back and Home key events so the splash stays until an ad outcome moves on.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;// 直接return即可
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        LogUtil.log("permisson get");
        loadSplashAd();
    }
}
