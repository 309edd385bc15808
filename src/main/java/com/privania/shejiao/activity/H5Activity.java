/*
 * Shows a web page or a block of inline HTML, both passed in through the intent, with an optional
 * submit step. initData reads the title, templateUrl, content and suifangId extras and sets up the
 * WebView. It loads templateUrl when present; otherwise it loads the HTML and hides the next
 * button. Tapping next runs the page's getData() script and posts the result, together with
 * suifangId, to the follow-up completion endpoint; the screen closes when the server reports
 * success.
 */
package com.privania.shejiao.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.utils.Log;
import com.privania.shejiao.utils.MSToast;

import java.util.HashMap;
import java.util.Map;

public class H5Activity extends MySupportActivity implements View.OnClickListener{

    private ImageView mIvBack;
    private TextView mTvTitle;
    private WebView mVbView;
    /**
     * When empty, the screen shows inline HTML instead of a URL and offers no submit.
     */
    private String templateUrl;
    /**
     * The identifier sent as "id" when the page's data is submitted.
     */
    private String suifangId;
    private TextView mTvNext;


    @Override
    protected void initView() {
        super.initView();
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mVbView = findViewById(R.id.vb_view);
        mTvNext = findViewById(R.id.tv_next);


        mIvBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        String title = getIntent().getStringExtra("title");
        templateUrl = getIntent().getStringExtra("templateUrl");
        String html = getIntent().getStringExtra("content");
        suifangId = getIntent().getStringExtra("suifangId");

        Log.e("dddd",templateUrl+"");

        mTvTitle.setText(title);

        WebSettings webSettings = mVbView.getSettings();
        // JavaScript must be on, because submitting depends on calling getData() inside the page.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        // 不允许 file 协议页面跨域访问
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        mVbView.getSettings().setAppCacheEnabled(true);
        mVbView.getSettings().setJavaScriptEnabled(true);


        // With a null base URL, relative links in the inline HTML have no base to resolve against.
        // The next button is hidden because only a loaded template is expected to provide
        // getData().
        if (TextUtils.isEmpty(templateUrl)) {//url为空，加载内容
            mVbView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            mTvNext.setVisibility(View.GONE);
        } else {
            mVbView.loadUrl(templateUrl);//url不为空，加载URL
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            // Posting to the WebView queues the script call on the view's message queue, on the UI
            // thread, after any pending view work.
            mVbView.post(() -> {
                // The callback receives whatever the page's getData() returns, as the string the
                // WebView reports, and passes it through unchanged as the "data" parameter.
                mVbView.evaluateJavascript("javascript:getData()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        tijiaosuifang(value);
                    }
                });
            });
        } else {
            // Any click other than next, in practice the back icon, closes the screen.
            finish();
        }

    }

    /**
     * 提交随访数据
     */
    final void tijiaosuifang(String value){
        Map<String,String> map=new HashMap<>();
        map.put("data",value);
        map.put("id",suifangId);

        IRequest.post(this,RequestPathConfig.FOLLOWCOMPLETE,map).execute(new RequestListener() {
            @Override
            public void onSuccess(String res) {
                BaseResponse baseResponse = GsonUtils.object(res, BaseResponse.class);
                // Only AppNetCode.OKCODE counts as success; any other code shows the server
                // message and keeps the page open so the user can resubmit.
                if (baseResponse.getCode()==AppNetCode.OKCODE){
                    MSToast.show("提交成功");
                    finish();
                }else {
                    MSToast.show(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String res) {

            }
        });


    }

    @Override
    protected int setContentView() {
        return R.layout.activity_h5;
    }

}
