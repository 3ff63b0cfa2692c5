/*
 * Receives MiPush callbacks. Command results store the registration id and the last alias, topic
 * or accept-time window reported. Each message stores its content and the first non-empty value of
 * topic, alias or user account. A clicked notification either opens a URL taken from its JSON
 * content or brings the app forward at its welcome screen. regId and targetUrl are static, so they
 * outlive the receiver instance and can be read elsewhere, while the other fields live only on the
 * instance the SDK calls. The registration id can arrive through either onCommandResult or
 * onReceiveRegisterResult.
 */
package com.star.bearhaunt.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.star.bearhaunt.activity.WelcomeActivity;
import com.star.bearhaunt.log.LogUtil;
import com.star.bearhaunt.util.Downloader;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoMiPushReceiver extends PushMessageReceiver {
    /**
     * Within this class it is assigned only from params.url of a clicked openWebview notification,
     * and it starts as an empty string.
     */
    public static String targetUrl = "";
    private static final String TAG = "XiaoMiPushReceiver";
    private String userAccount;
    private String content;
    private String alias;
    private String topic;
    private String acceptTimeStart;
    private String acceptTimeEnd;
    /**
     * Static so the id survives across receiver instances; it stays null until a register command
     * reports result code 0.
     */
    public static String regId;
    private long timestamp = -1;

    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
        String command = commandMessage.getCommand();
        List<String> args = commandMessage.getCommandArguments();
        // Missing or short argument lists leave the matching argument null rather than throwing;
        // for example, a one-element list sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = null;
        String cmdArg2 = null;
        if (args != null && args.size() > 0) {
            cmdArg1 = args.get(0);
        }
        if (args != null && args.size() > 1) {
            cmdArg2 = args.get(1);
        }
        if ("register".equals(command)) {
            // Only a zero result code stores the id; any other code leaves the previous regId in
            // place.
            if (commandMessage.getResultCode() == 0L) {
                regId = cmdArg1;
                LogUtil.log("REG_ID:" + regId);
            }
        } else if ("set-alias".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                this.alias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            // Stores its argument into alias just as set-alias does, so alias holds the last alias
            // named by either command, not necessarily one that is currently set.
            if (commandMessage.getResultCode() == 0L) {
                this.alias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                this.topic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                this.topic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                // Both bounds are kept as raw argument strings; with fewer than two arguments the
                // end stays null.
                this.acceptTimeStart = cmdArg1;
                this.acceptTimeEnd = cmdArg2;
            }
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        // Only the first non-empty of topic, alias and user account is recorded; for example, a
        // message carrying both a topic and an alias updates topic alone.
        content = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            userAccount = miPushMessage.getUserAccount();
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // url stays empty unless the content parses as JSON with action openWebview and a params
        // object. optString returns an empty string for a missing url, and malformed JSON is
        // printed and treated the same as no URL.
        String url = "";
        content = miPushMessage.getContent();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                String action = jsonObject.optString("action");
                if (TextUtils.equals("openWebview", action)) {
                    JSONObject params = jsonObject.optJSONObject("params");
                    if (params != null) {
                        url = params.optString("url");
                        targetUrl = params.optString("url");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(url)) {
            // With no URL the app is brought forward at WelcomeActivity, clearing activities above
            // it. NEW_TASK is required because the receiver's context is not an activity.
            Intent intent = new Intent(context, WelcomeActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } else {
            Downloader.openUrl(url);
        }
        // After the dispatch, the same content and topic, alias or account bookkeeping as
        // onNotificationMessageArrived runs.
        content = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            userAccount = miPushMessage.getUserAccount();
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        content = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            userAccount = miPushMessage.getUserAccount();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
        String command = commandMessage.getCommand();
        List<String> args = commandMessage.getCommandArguments();
        String cmdArg1 = ((args != null && args.size() > 0) ? args.get(0) : null);
        String cmdArg2 = ((args != null && args.size() > 1) ? args.get(1) : null);
        if ("register".equals(command)) {
            if (commandMessage.getResultCode() == 0L) {
                regId = cmdArg1;
            }
        }
    }
}
