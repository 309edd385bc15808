/*
 * Shows a web page, such as an agreement, in a WebView; the page address comes from the "xieyiurl"
 * intent extra and the heading from the "title" extra. The page loads with JavaScript and DOM
 * storage enabled, and the back view closes the screen.
 */
package com.privania.shejiao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.utils.Log;

public class XieYiActivity extends MySupportActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private WebView mVbView;
    private TextView mTvNext;

    @Override
    protected int setContentView() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initView() {
        super.initView();
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mVbView = findViewById(R.id.vb_view);
        mTvNext = findViewById(R.id.tv_next);
        // The next view is hidden, so in practice only back reaches onClick.
        mTvNext.setVisibility(View.GONE);
        mIvBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("xieyiurl");
        // Appending "" makes a missing extra log as "null" rather than passing null to the logger.
        Log.e("dddd", url + "");
        mTvTitle.setText(title);
        WebSettings settings = mVbView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        mVbView.getSettings().setAppCacheEnabled(true);
        mVbView.getSettings().setJavaScriptEnabled(true);
        mVbView.loadUrl(url);

    }

    @Override
    public void onClick(View view) {
        // Every registered view closes the screen.
        finish();
    }
}
