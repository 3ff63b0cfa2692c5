/*
 * Checks that the refresh screen opens on its navigation page and that its three buttons drive the
 * web view: refresh reloads, back goes back in history and home loads the start address.
 */
package com.star.bearhaunt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.star.bearhaunt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RefreshActivityTest {
    @Test
    public void loadsNaviPageAndButtonsDriveTheWebView() {
        RefreshActivity activity = Robolectric.buildActivity(RefreshActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.webView.getView());
        assertEquals("http://app.html5.qq.com/navi/index", web.getLastLoadedUrl());
        // Faking history gives the back button somewhere to go, so each click must call its web
        // view action exactly once.
        web.setCanGoBack(true);
        activity.findViewById(R.id.bt_filechooser_flush).performClick();
        activity.findViewById(R.id.bt_filechooser_back).performClick();
        activity.findViewById(R.id.bt_filechooser_home).performClick();
        assertEquals(1, web.getReloadInvocations());
        assertEquals(1, web.getGoBackInvocations());
        // The expected address is the same string as START in DisplayActivityTest.
        assertEquals("aHR0cCUzQSUyRiUyRm0uNDM5OWRtdy5jb20lMkZkb25naHVh", web.getLastLoadedUrl());
    }
}
