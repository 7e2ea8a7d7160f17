/*
 * Shows the page from the "url" extra in an embedded WebView under a title bar whose back button
 * finishes the activity.
 */
package com.teldalin.apollon.ui.news.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teldalin.apollon.R;
import com.teldalin.apollon.ui.BaseActivity;
import com.teldalin.apollon.ui.news.bean.WebViewSettings;
import com.teldalin.apollon.util.ThemeManager;

/**
 * 查看原文: 在页面内打开 url
 */
public class WebEmbedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use the
        // current ThemeManager theme.
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_embed);
        ((TextView) findViewById(R.id.txt_title_bar_title)).setText("原文");
        findViewById(R.id.img_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_embed);
        WebViewSettings.initSettings(webView, true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
