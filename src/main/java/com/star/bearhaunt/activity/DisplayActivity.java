/*
 * Hosts a full-screen web view that opens on a fixed start page and lets the user switch among a
 * set of pages from a side drawer. initViews locks the drawer, sets up the web view's clients and
 * settings, styles the progress bar, loads the start page, and posts ad loading five seconds
 * later. Drawer choices and in-page link navigation both set the navigatedByMenu flag. onKeyDown
 * reads that flag to decide whether Back first walks web history or goes straight to the
 * double-press exit check. File picks that a page requests pass through fileChooserCallback to
 * onActivityResult, and each download asks for confirmation first.
 */
package com.star.bearhaunt.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.FloatAd;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.star.bearhaunt.R;
import com.star.bearhaunt.codec.UrlDecoder;
import com.star.bearhaunt.ad.AdEventListener;
import com.star.bearhaunt.base.BaseActivity;
import com.star.bearhaunt.log.LogUtil;
import com.star.bearhaunt.util.Downloader;
import com.star.bearhaunt.util.ThreadUtils;
import com.star.bearhaunt.util.ToastUtil;
import com.star.bearhaunt.x5web.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class DisplayActivity extends BaseActivity {

    @BindView(R.id.drawLayout)
    DrawerLayout drawLayout;

    @BindView(R.id.navigation)
    NavigationView navigationView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.webView)
    X5WebView mWebView;

    @BindView(R.id.bannerContainer)
    FrameLayout bannerContainer;

    @BindView(R.id.splash_ad_container)
    FrameLayout splashContainer;

    /**
     * Ad workers are kept so onDestroy can recycle them; each stays null until its delayed load
     * runs, and stays null if creation throws.
     */
    private IAdWorker floatAdWorker;
    private IAdWorker bannerAdWorker;
    /**
     * Held between openFileChooser and onActivityResult, then cleared after one value is
     * delivered, so a page gets at most one answer per request.
     */
    private ValueCallback<Uri> fileChooserCallback;

    /**
     * Back presses within 2000 ms of this time are ignored. Because lastBackPressTime starts equal
     * to it, the first counted press (at least 2000 ms later) is always more than 1500 ms after it
     * and only shows the hint.
     */
    private final long createTime = System.currentTimeMillis();
    private long lastBackPressTime = createTime;
    /**
     * Set true after any drawer selection and reset to false when the page follows a link, so Back
     * skips web history only right after a menu choice.
     */
    private boolean navigatedByMenu;

    /**
     * The start page and every drawer item load through here: the stored form is decoded by
     * UrlDecoder and the result goes straight to the web view.
     */
    private void loadEncodedUrl(String content) {
        String url = UrlDecoder.decode(content);
        mWebView.loadUrl(url);
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void initDrawer() {
        // Locked closed, the drawer cannot be opened by an edge swipe; onOptionsItemSelected still
        // opens it in code.
        drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener());
    }

    private void closeDrawer() {
        if (drawLayout.isDrawerOpen(Gravity.LEFT)) {
            drawLayout.closeDrawer(Gravity.LEFT);
        }
    }

    private void scheduleAds() {
        // Both ads wait 5000 ms after views are set up and run on the main thread, with the banner
        // requested before the float ad.
        ThreadUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
                loadFloatAd();
            }
        }, 5000);
    }

    private void loadBannerAd() {
        // Any exception from creating or loading the ad is printed and swallowed, so a failed
        // banner never stops the page.
        try {
            LogUtil.log("fetchBanner is running");
            bannerAdWorker = AdWorkerFactory.getAdWorker(this, bannerContainer, new AdEventListener("banner"), AdType.AD_BANNER);
            bannerAdWorker.loadAndShow("5902bd9fd255bdb661ead0b85a559b0b");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFloatAd() {
        try {
            LogUtil.log("fetchFloat is running");
            // The float ad is anchored bottom-right and attached to the window's decor view, so it
            // overlays the whole screen rather than a layout slot.
            FloatAd.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            // for float ad
            floatAdWorker = AdWorkerFactory.getAdWorker(this, (ViewGroup) getWindow().getDecorView(), new AdEventListener("float"), AdType.AD_FLOAT_AD);
            floatAdWorker.loadAndShow("fe44a1f7a2275470a254e3e027c35ebc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupWebView() {

        // ------------------------设置Webview client默认处理--------------------------

        mWebView.setWebViewClient(new WebViewClient() {

            // Returning false lets the web view load the URL itself. Clearing navigatedByMenu
            // makes Back use web history again once the user follows a link.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtil.log(url);
                navigatedByMenu = false;
                return false;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            View customView;
            View replacedFrame;
            IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else if (progress >= 0 && progress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                LogUtil.log("webpage title is " + title);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                FrameLayout frameLayout = findViewById(R.id.web_filechooser);
                ViewGroup parent = (ViewGroup) frameLayout.getParent();

                parent.removeView(frameLayout);
                parent.addView(view);
                this.customView = view;
                this.replacedFrame = frameLayout;
                this.customViewCallback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(replacedFrame);
                    customView = null;
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                DisplayActivity.this.fileChooserCallback = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                DisplayActivity.this.startActivityForResult(Intent.createChooser(intent, "test"), 0);
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogUtil.log("url: " + url);

                new AlertDialog.Builder(DisplayActivity.this)
                        .setMessage("确认下载吗？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Downloader.download(url);
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ToastUtil.show("fake message: refuse download...");
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                ToastUtil.show("fake message: refuse download...");
                            }
                        })
                        .show();
            }
        });

        WebSettings webSetting = mWebView.getSettings();
        // JavaScript, DOM storage, geolocation and an uncapped app cache are enabled. Their data
        // lives in private app directories.
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // createInstance is called before getInstance so the manager exists, and then a cookie
        // sync is requested.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    private void setupProgressBar() {
        // A maximum of 100 matches the 0–100 progress values that onProgressChanged passes in.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));
    }

    @Override
    protected void beforeOnCreate() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_display;
    }

    @Override
    protected void initViews() {
        initDrawer();
        setupWebView();
        setupProgressBar();
        loadEncodedUrl("aHR0cCUzQSUyRiUyRm0uNDM5OWRtdy5jb20lMkZkb25naHVh");
        scheduleAds();
    }

    /**
     * Ends the whole process rather than just finishing this activity.
     */
    public void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.log("onActivityResult, requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (null != fileChooserCallback) {
                        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                        fileChooserCallback.onReceiveValue(result);
                        fileChooserCallback = null;
                    }
                    break;
                case 1:
                    intent.getData().getPath();
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {// 取消选择
            if (null != fileChooserCallback) {
                fileChooserCallback.onReceiveValue(null);
                fileChooserCallback = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.checkitem, menu);
        return true;
    }

    @Override
    protected void onDestroy() {

        if (mWebView != null) {
            mWebView.destroy();
        }

        try {
            super.onDestroy();
            if (floatAdWorker != null) {
                floatAdWorker.recycle();
            }
            if (bannerAdWorker != null) {
                bannerAdWorker.recycle();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (navigatedByMenu) {
                if (createTime + 2000 > System.currentTimeMillis()) {
                    return true;
                }
                if (lastBackPressTime + 1500 < System.currentTimeMillis()) {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtil.show("再次点击即可退出.");
                    return true;
                }
                exitApp();
            } else {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                if (createTime + 2000 > System.currentTimeMillis()) {
                    return true;
                }
                if (lastBackPressTime + 1500 < System.currentTimeMillis()) {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtil.show("再次点击即可退出.");
                    return true;
                }
                exitApp();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (null == intent || null == mWebView)
            return;
        if (null == intent.getData()) {
            return;
        }
        String url = UrlDecoder.decode(intent.getData().toString());
        if (!isWebUrl(url)) {
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.action_share:
                MiStatInterface.recordCountEvent("Button_Click", "app share");
                Downloader.shareApp();
                break;
            case R.id.action_menu:
                MiStatInterface.recordCountEvent("Button_Click", "more click");
                if (!drawLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawLayout.openDrawer(Gravity.LEFT);
                } else {
                    drawLayout.closeDrawer(Gravity.LEFT);
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Each known drawer item records a count event and loads its page through loadEncodedUrl,
     * while an unknown id loads nothing. Every selection then sets navigatedByMenu and closes the
     * drawer. Returning false leaves the item unmarked as selected.
     */
    class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.btn_tencent:
                    MiStatInterface.recordCountEvent("Button_Click", "tencent");

                    loadEncodedUrl("aHR0cCUzQSUyRiUyRm0udi5xcS5jb20lMkZjYXJ0b29uLmh0bWw=");
                    break;
                case R.id.btn_youku:
                    MiStatInterface.recordCountEvent("Button_Click", "youku");

                    loadEncodedUrl("aHR0cCUzQSUyRiUyRmNoaWxkLnlvdWt1LmNvbQ==");
                    break;
                case R.id.btn_le:
                    MiStatInterface.recordCountEvent("Button_Click", "letv");

                    loadEncodedUrl("aHR0cCUzQSUyRiUyRm0ubGUuY29tJTJGY29taWM=");
                    break;
                case R.id.btn_sohu:
                    MiStatInterface.recordCountEvent("Button_Click", "sohu");

                    loadEncodedUrl("aHR0cCUzQSUyRiUyRm0udHYuc29odS5jb20lMkZjb21pYw==");
                    break;
                case R.id.btn_qiyi:
                    MiStatInterface.recordCountEvent("Button_Click", "qiyi");

                    loadEncodedUrl("aHR0cCUzQSUyRiUyRm0uaXFpeWkuY29tJTJGZG9uZ21hbg==");
                    break;
                case R.id.btn_tudou:
                    MiStatInterface.recordCountEvent("Button_Click", "tudou");

                    loadEncodedUrl("aHR0cCUzQSUyRiUyRmNhcnRvb24udHVkb3UuY29t");
                    break;
                case R.id.btn_tao:
                    MiStatInterface.recordCountEvent("Button_Click", "taomi");

                    loadEncodedUrl("aHR0cCUzQSUyRiUyRnYuNjEuY29t");
                    break;
                case R.id.btn_default:
                    MiStatInterface.recordCountEvent("Button_Click", "default");

                    // The default item loads the same stored address that initViews loads as the
                    // start page.
                    loadEncodedUrl("aHR0cCUzQSUyRiUyRm0uNDM5OWRtdy5jb20lMkZkb25naHVh");
                    break;
                default:
                    break;
            }
            navigatedByMenu = true;
            closeDrawer();
            return false;
        }
    }
}
