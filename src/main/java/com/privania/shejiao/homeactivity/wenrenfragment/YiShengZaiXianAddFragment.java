/*
 * Shows an online form for applying to add a doctor, loaded into a Tencent X5 WebView, and sends
 * its contents when the next button is tapped. The tap runs the page's getData() function, and
 * apply passes a usable result on to iSfriend. iSfriend asks the server whether the doctor in
 * argument "id" is already a friend. If so it opens a private chat straight away; if not,
 * addFriends posts the form data with the doctor and template ids and opens the chat once the
 * server accepts. Both requests read getArguments(), so the fragment must be built through
 * newInstance.
 */
package com.privania.shejiao.homeactivity.wenrenfragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.model.IsFriendRes;
import com.privania.shejiao.utils.Log;
import com.privania.shejiao.utils.MSToast;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;


public class YiShengZaiXianAddFragment extends MySupportFragment implements View.OnClickListener {


    private WebView mVbWebview;

    private TextView mTvNext;
    private TextView mTvTitle;
    private ImageView mIvBack;


    /**
     * The keys "id" and "templateId" stored here are read back by iSfriend, addFriends and the
     * chat routing, each time by the same names.
     */
    public static YiShengZaiXianAddFragment newInstance(String id, String templateId) {

        Bundle bundle = new Bundle();
        YiShengZaiXianAddFragment fragment = new YiShengZaiXianAddFragment();
        bundle.putString("id", id);
        bundle.putString("templateId", templateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void findIDs(View v) {
        mIvBack = v.findViewById(R.id.iv_back);
        mTvTitle = v.findViewById(R.id.tv_title);
        mVbWebview = v.findViewById(R.id.vb_webview);
        mTvNext = v.findViewById(R.id.tv_next);
    }

    /**
     * JavaScript and DOM storage are switched on before the page loads so its script can run. The
     * bridge is registered under the name "$android", so page script calls Java as
     * $android.confirm(...).
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void initData() {
        super.initData();


        mTvTitle.setText("在线申请添加医生");
        WebSettings webSettings = mVbWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        mVbWebview.getSettings().setAppCacheEnabled(true);
        mVbWebview.getSettings().setJavaScriptEnabled(true);
        mVbWebview.loadUrl(RequestPathConfig.ADDDOCTOER);
        mIvBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mVbWebview.addJavascriptInterface(new JsJavaBridge(),"$android");
    }
    public class JsJavaBridge{

        @JavascriptInterface
        public void confirm(String jsonString) {
            // The JSON text the page passes is written to the log under tag dddd and nothing else
            // is done with it.
            Log.e("dddd",jsonString);

        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            _mActivity.onBackPressed();
        } else if (v.getId() == R.id.tv_next) {
            // evaluateJavascript hands the callback the script's result as a JSON-encoded string.
            // A function that returns nothing or null arrives as the text "null", which apply
            // filters out.
            mVbWebview.post(() -> mVbWebview.evaluateJavascript("javascript:getData()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                   apply(value);
                }
            }));



        }
    }

    /**
     * A data value of true means the doctor is already a friend, so the chat opens without
     * applying again. False goes on to addFriends with the same form value.
     */
    private void iSfriend(String value) {
        Map<String, Object> map = new HashMap<>();
        map.put("doctorId", getArguments().getString("id"));
        IRequest.post(RequestPathConfig.FRIENDISFRIEND, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                IsFriendRes res = GsonUtils.object(response, IsFriendRes.class);
                // Any code other than OKCODE ends the flow silently with no message; a network
                // error is told in onError.
                if(res.getCode() == AppNetCode.OKCODE){
                    if(res.isData()){
                        // The chat's target id is the doctor id from the arguments, so the
                        // conversation is with that doctor.
                        RouteUtils.routeToConversationActivity(getActivity(), Conversation.ConversationType.PRIVATE,getArguments().getString("id"));

                    }else {
                        addFriends(value);

                    }

                }


            }

            @Override
            public void onError(String status) {
                MSToast.show("网络异常，请稍后重试");
            }
        });
    }

    /**
     * The string from getData() is sent unchanged as "data". It is still in evaluateJavascript's
     * JSON encoding, so an object arrives as JSON text.
     */
    private void addFriends(String value) {
        Map<String, Object> map = new HashMap<>();
        map.put("data", value);
        map.put("doctorId", getArguments().getString("id"));
        map.put("templateId", getArguments().getString("templateId"));
        IRequest.post(RequestPathConfig.FRIENDAPPLY, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                BaseResponse res = GsonUtils.object(response, BaseResponse.class);
                if(res.getCode()==AppNetCode.OKCODE){
                    RouteUtils.routeToConversationActivity(getActivity(), Conversation.ConversationType.PRIVATE,getArguments().getString("id"));

                }else {
                    // When the server refuses, its own message is shown and the user stays on the
                    // form.
                    MSToast.show(res.getMessage());
                }

            }

            @Override
            public void onError(String status) {
                MSToast.show("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Stops on an empty result or the literal "null", for example when getData is undefined on the
     * page, so no request is sent for a blank form.
     */
    final void apply(String value) {
        if (TextUtils.isEmpty(value) || value.equals("null")) {
            return;
        }

        iSfriend(value);


    }


    @Override
    public int setContentView() {
        return R.layout.fragment_zaixianshenqingtianjaiyishengtwo;
    }



}
