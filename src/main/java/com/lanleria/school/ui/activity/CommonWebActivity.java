/*
 * Shows a web page in the app: initViews puts the starting Intent's "title" extra in the
 * navigation bar and loads its "url" extra into the WebView.
 */
package com.lanleria.school.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanleria.school.R;
import com.lanleria.school.widget.NavigationBarView;

/**
 *  网页界面：标题 "title"，地址 "url"（协议、帮助详情）
 */
public class CommonWebActivity extends BaseActivity {
    private NavigationBarView navBar;
    private WebView mWebView;

    @Override
    public int setLayout() {
        return R.layout.activity_common_web;
    }

    @Override
    public void initViews() {
        navBar = (NavigationBarView) findViewById(R.id.nav_bar);
        mWebView = (WebView) findViewById(R.id.wb_details);

        navBar.setTitleText(getIntent().getStringExtra("title"));

        // Links in the page open in this WebView, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The caller must put both extras in the Intent; they are only read here, once, when the
        // views are set up.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void setListener() {

    }
}
