/*
 * Shows a web view with reload, back and home buttons. onCreate inflates the layout, finds the
 * views, loads a fixed start page and only then wires the buttons.
 */
package com.star.bearhaunt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.star.bearhaunt.R;
import com.star.bearhaunt.x5web.X5WebView;

public class RefreshActivity extends Activity {
    X5WebView webView;
    TextView refreshText;

    /**
     * The handlers read webView when clicked, so it must be assigned before any tap; onCreate
     * assigns it before calling this.
     */
    private void bindButtons() {
        findViewById(R.id.bt_filechooser_flush).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                webView.reload();
            }
        });

        findViewById(R.id.bt_filechooser_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                webView.goBack();
            }
        });

        findViewById(R.id.bt_filechooser_home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.loadUrl("aHR0cCUzQSUyRiUyRm0uNDM5OWRtdy5jb20lMkZkb25naHVh");
            }
        });
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.refresh_layout);


        webView = findViewById(R.id.web_filechooser);
        refreshText = findViewById(R.id.refreshText);

        webView.loadUrl("http://app.html5.qq.com/navi/index");

        bindButtons();
    }
}
