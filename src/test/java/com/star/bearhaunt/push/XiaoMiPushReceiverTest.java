/*
 * Exercises the push receiver by sending the same broadcast the push client sends. Command results
 * carry the registration id, and clicked notifications either open a web address or start the
 * splash. The registration made in App.onCreate is delivered once the main looper idles.
 */
package com.star.bearhaunt.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.star.bearhaunt.activity.WelcomeActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.Serializable;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiPushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Plays the push server: the same broadcast that the push stand-in sends. */
    private void push(String kind, Serializable message) {
        // setPackage keeps the broadcast to this app's receivers, and idling the looper delivers
        // it before the method returns.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_KIND, kind).putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(String content) {
        // Topic, alias and account are left null; only the content is under test.
        push(PushMessageReceiver.KIND_CLICKED, new MiPushMessage(content, null, null, null));
    }

    @Test
    public void appStartRegistersAndRegisterResultsKeepTheId() {
        // Delivers the register broadcast sent from App.onCreate, so regId is set before any test
        // push.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(XiaoMiPushReceiver.regId);
        // A result code of 0 replaces the id, while a nonzero code such as 70000001 is ignored and
        // id-1 stays.
        push(PushMessageReceiver.KIND_COMMAND, new MiPushCommandMessage("register", Collections.singletonList("id-1"), 0));
        assertEquals("id-1", XiaoMiPushReceiver.regId);
        push(PushMessageReceiver.KIND_COMMAND, new MiPushCommandMessage("register", Collections.singletonList("id-2"), 70000001));
        assertEquals("id-1", XiaoMiPushReceiver.regId);
    }

    @Test
    public void clickedOpenWebviewOpensItsUrl() {
        // An openWebview action with params.url must start a VIEW intent for that URL with
        // NEW_TASK set, because a receiver context is starting it.
        click("{\"action\":\"openWebview\",\"params\":{\"url\":\"https://example.com/news\"}}");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void otherClicksStartTheSplash() {
        // Both an openWebview action without params and content that isn't JSON must fall back to
        // the splash, started with exactly these three flags.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        for (String content : new String[]{"{\"action\":\"openWebview\"}", "not json"}) {
            click(content);
            Intent splash = shadowOf(app).getNextStartedActivity();
            assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());
            assertEquals(flags, splash.getFlags());
        }
    }
}
