/*
 * Drives the main browsing screen through its web view, drawer, back key, menus, downloads, file
 * chooser, full-screen video, new intents, delayed ads and page statistics. Each test gets a fresh
 * activity from start and reads the web view's state through its Robolectric shadow. Callbacks are
 * invoked directly on the activity's web chrome client, as a page would trigger them. Effects are
 * read back from logs by tag, toasts, dialogs and the activities the app was asked to start. The
 * main looper only advances when a test idles it, so delayed work runs only then.
 */
package com.star.bearhaunt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.star.bearhaunt.R;
import com.star.bearhaunt.codec.UrlDecoder;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DisplayActivityTest {
    /**
     * The start address in encoded form; the expected loaded URL is its UrlDecoder.decode result,
     * so no plain copy is kept here.
     */
    private static final String START = "aHR0cCUzQSUyRiUyRm0uNDM5OWRtdy5jb20lMkZkb25naHVh";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<DisplayActivity> controller;
    private DisplayActivity activity;
    private ShadowWebView web;
    private WebChromeClient chrome;

    @Before
    public void start() {
        // setup runs create, start, post-create, resume and visible, so every test begins with the
        // start page already requested.
        controller = Robolectric.buildActivity(DisplayActivity.class).setup();
        activity = controller.get();
        // The shadow records loads, goBack calls and the download listener that the activity set.
        web = shadowOf((WebView) activity.mWebView.getView());
        chrome = activity.mWebView.getWebChromeClient();
    }

    /**
     * Sends a back key-down straight to onKeyDown and returns whether the activity consumed it.
     */
    private boolean back() {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Moves the clock one second so the drawer's settle animation has time to finish, calls
     * computeScroll so the drawer applies its final position, then idles again to run whatever
     * that posts.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.drawLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins every log entry for a tag into one string so that a test can search it with contains.
     */
    private String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).toString();
    }

    @Test
    public void loadsStartAddressAndShowsProgress() {
        assertEquals(UrlDecoder.decode(START), web.getLastLoadedUrl());
        // Progress 0 shows the bar, 100 hides it, and any value below 100 shows it again with that
        // value, e.g. 99.
        chrome.onProgressChanged(activity.mWebView, 0);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        chrome.onProgressChanged(activity.mWebView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        chrome.onProgressChanged(activity.mWebView, 99);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(99, activity.progressBar.getProgress());
    }

    @Test
    public void drawerItemLoadsItsAddressAndBackSkipsHistory() {
        // The menu button is expected to open the left drawer and log a click event under MiStat.
        shadowOf(activity).clickMenuItem(R.id.action_menu);
        settle();
        assertTrue(activity.drawLayout.isDrawerOpen(Gravity.LEFT));
        assertTrue(logs("MiStat").contains("Button_Click: more click"));

        // Choosing a drawer entry must close the drawer, load that entry's decoded address and log
        // the click.
        activity.navigationView.getMenu().performIdentifierAction(R.id.btn_youku, 0);
        settle();
        assertFalse(activity.drawLayout.isDrawerOpen(Gravity.LEFT));
        assertEquals(UrlDecoder.decode("aHR0cCUzQSUyRiUyRmNoaWxkLnlvdWt1LmNvbQ=="), web.getLastLoadedUrl());
        assertTrue(logs("MiStat").contains("Button_Click: youku"));

        // Even with history available, back here is consumed without any goBack call, so a page
        // reached from the drawer is not left through web history.
        web.setCanGoBack(true);
        assertTrue(back());
        assertEquals(0, web.getGoBackInvocations());
    }

    @Test
    @Config(instrumentedPackages = "com.star.bearhaunt.activity")
    public void backUsesHistoryThenGraceThenToast() {
        web.setCanGoBack(true);
        assertTrue(back());
        assertEquals(1, web.getGoBackInvocations());

        // Right after a history step, a back with no history left is consumed silently; once more
        // than 2000 ms have passed, the next back shows the press-again-to-exit toast.
        web.setCanGoBack(false);
        assertTrue(back());
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        assertTrue(back());
        assertEquals("再次点击即可退出.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensChooser() {
        // The share item must start a chooser wrapping a plain-text send whose text is the app
        // name, and must log a share click.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Bear Haunt", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(logs("MiStat").contains("Button_Click: app share"));
    }

    @Test
    public void downloadAsksFirst() {
        String url = "https://example.com/files/cartoon.apk";
        // The listener must ask first; only the positive button queues a request, for the same
        // URL, saved under Download with the file name taken from the URL.
        web.getDownloadListener().onDownloadStart(url, "", "", "application/octet-stream", 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/cartoon.apk"));

        // The negative button and cancelling the dialog must both show the same refusal toast and
        // queue nothing, so the request count stays at 1.
        web.getDownloadListener().onDownloadStart(url, "", "", "application/octet-stream", 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fake message: refuse download...", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next assertion prove that cancelling shows its own toast
        // rather than the one left by the negative button.
        ShadowToast.reset();
        web.getDownloadListener().onDownloadStart(url, "", "", "application/octet-stream", 1);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fake message: refuse download...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void fileChooserAnswersOnceForEachResult() {
        final List<Uri> answers = new ArrayList<>();
        ValueCallback<Uri> callback = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                answers.add(uri);
            }
        };
        Uri picked = Uri.parse("content://files/1");
        // Three rounds give OK with data, OK without data, then a cancel, so the answers must end
        // as [picked, null, null].
        for (int i = 0; i < 3; i++) {
            chrome.openFileChooser(callback, "*/*", "");
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            // The activity is expected to start a chooser that wraps a GET_CONTENT intent.
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            int result = i < 2 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            shadowOf(activity).receiveResult(chooser, result, i == 0 ? new Intent().setData(picked) : null);
            // Delivering the same result a second time checks that the callback is dropped after
            // its first answer, since the list must hold exactly one answer per round.
            shadowOf(activity).receiveResult(chooser, result, null);
        }
        assertEquals(Arrays.asList(picked, null, null), answers);
    }

    @Test
    public void fullScreenVideoSwapsTheFrame() {
        // This frame holds the page; a hide with no video shown must leave it where it is.
        View frame = activity.findViewById(R.id.web_filechooser);
        ViewGroup parent = (ViewGroup) frame.getParent();
        chrome.onHideCustomView();
        assertSame(parent, frame.getParent());

        // Showing a custom view swaps the video into the frame's place in the same parent; hiding
        // swaps the frame back.
        final int[] hidden = {0};
        View video = new View(activity);
        chrome.onShowCustomView(video, new IX5WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0]++;
            }
        });
        assertNull(frame.getParent());
        assertSame(parent, video.getParent());
        chrome.onHideCustomView();
        chrome.onHideCustomView();
        assertSame(parent, frame.getParent());
        // Only the first hide notifies the callback, so the repeated hide does nothing.
        assertEquals(1, hidden[0]);
    }

    @Test
    public void newIntentLoadsOnlyWebAddresses() throws Exception {
        // The manifest must declare singleTask, so that later VIEW intents reach the running
        // activity through onNewIntent rather than a new instance.
        ActivityInfo info = app.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // The scheme is matched without regard to case and the address is percent-decoded before
        // loading, e.g. a%20b loads as "a b".
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("HTTPS://example.com/a%20b")));
        assertEquals("HTTPS://example.com/a b", web.getLastLoadedUrl());
        // An ftp address, a bad escape and an intent with no data are each ignored, so the last
        // loaded address stays unchanged.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ftp://example.com/")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/%zz")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        assertEquals("HTTPS://example.com/a b", web.getLastLoadedUrl());
    }

    @Test
    public void adsAreRequestedAfterFiveSeconds() {
        // Nothing about ads is logged until the clock reaches 5000 ms; then both the banner and
        // the float request fail and are logged.
        assertFalse(logs("MiStat").contains("banner"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(logs("MiStat").contains("event banner: Ad failed"));
        assertTrue(logs("MiStat").contains("event float: Ad failed"));
        assertTrue(logs("Bear").contains("float onAdFailed"));
    }

    @Test
    public void pageStatisticsFollowResumeAndPause() {
        // Resuming at setup is recorded both as a MiStat page start and by the page statistics
        // agent, and pausing must record the matching end on both.
        assertTrue(logs("MiStat").contains("page start DisplayActivity"));
        assertTrue(logs("PageStats").contains(DisplayActivity.class.getName() + " resume"));
        controller.pause();
        assertTrue(logs("MiStat").contains("page end"));
        assertTrue(logs("PageStats").contains(DisplayActivity.class.getName() + " pause"));
    }
}
