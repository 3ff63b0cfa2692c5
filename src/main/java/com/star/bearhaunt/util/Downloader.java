/*
 * Static helpers that hand work to the system through the context kept by App. One queues a
 * download into the public Downloads folder, one opens a URL in whatever app handles it, and one
 * shows a share sheet carrying the app name. Each needs App.onCreate to have run first, because
 * App.getContext is null before then.
 */
package com.star.bearhaunt.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.star.bearhaunt.App;
import com.star.bearhaunt.R;

public class Downloader {
    public static void download(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, null));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) App.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    public static void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android requires this flag when an activity is started from a non-activity context such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }

    public static void shareApp() {
        Context context = App.getContext();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
        Intent chooser = Intent.createChooser(intent, "分享");
        // The flag goes on the chooser, because that is the intent actually started, for the same
        // reason as in openUrl.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
