/*
 * Applies the detail page's WebView settings. JavaScript follows the caller's flag; DOM storage
 * and file access are switched on, with UTF-8 as the default text encoding and the default cache
 * mode.
 */
package com.teldalin.apollon.ui.news.bean;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 详情页 WebView 的设置
 */
public class WebViewSettings {

    public static void initSettings(WebView webView, boolean javaScriptEnabled) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(javaScriptEnabled);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
