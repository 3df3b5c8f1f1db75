/*
 * Loads the given HTML string once in init and tears the WebView down when the screen is
 * destroyed.
 */
package com.torletia.translate.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.torletia.common.base.BaseActivity;
import com.torletia.translate.R;

/**
 * Shows an HTML text (agreement, privacy policy) handed over under the "webContent" extra.
 */
public class WebViewAct extends BaseActivity {
    private WebView webView;

    @Override
    protected void loadLayout(Bundle savedInstanceState) {
        setContentView(R.layout.act_web_view);
    }

    @Override
    protected void init() {
        webView = findViewById(R.id.webView);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });
        String content = getIntent().getStringExtra("webContent");
        // With a null base URL, relative links and resources in the HTML can't resolve against any
        // site.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        // destroy comes before super.onDestroy, while the activity is still alive, and the view
        // must not be used afterwards.
        webView.destroy();
        super.onDestroy();
    }
}
