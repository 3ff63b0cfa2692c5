/*
 * A Tencent X5 WebView that applies the same fixed background color value from both constructors,
 * so the view looks the same whether it is built in code or inflated from XML.
 */
package com.star.bearhaunt.x5web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        this.initBackground();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initBackground();
    }

    private void initBackground() {
        this.setBackgroundColor(85621);
    }
}
