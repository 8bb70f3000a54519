/*
 * Shows one web page inside the app. The title bar shows the "title" extra and back closes the
 * screen. The WebView loads the "url" extra with JavaScript turned on.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;

/**
 * A web page: extras "url" and "title".
 */
public class BaseWebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // The layout must hold tv_title, tv_back and web_view, because initData looks up all three
        // by id.
        return R.layout.activity_base_web_view;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // JavaScript is enabled before loadUrl, so scripts on the first page already run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
