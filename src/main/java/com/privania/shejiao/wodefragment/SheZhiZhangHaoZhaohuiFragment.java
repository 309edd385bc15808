/*
 * Password recovery screen: the user enters a phone number, asks the server to text a verification
 * code, then submits the phone, the code and a new password. getcode posts the phone to the SMS
 * endpoint. Only on an OK code does it start a 60-second countdown that keeps the get-code button
 * disabled. next posts all three fields to the retrieve-password endpoint and leaves the screen on
 * an OK code, while any other code shows the server's message as a toast. The countdown is kept in
 * a field so onDestroyView can cancel it along with the view.
 */
package com.privania.shejiao.wodefragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.utils.MSToast;

import java.util.HashMap;
import java.util.Map;

public class SheZhiZhangHaoZhaohuiFragment extends MySupportFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvGetcode;
    private EditText mEtPass;
    private TextView mTvQueding;
    /**
     * Null until the first successful code request, and assigned a new running timer on each
     * successful request after that.
     */
    private CountDownTimer timer;
    /**
     * Builds the screen with an empty argument bundle.
     */
    public static SheZhiZhangHaoZhaohuiFragment newInstance() {
        Bundle args = new Bundle();
        SheZhiZhangHaoZhaohuiFragment fragment = new SheZhiZhangHaoZhaohuiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void findIDs(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mEtPhone = view.findViewById(R.id.et_phone);
        mEtCode = view.findViewById(R.id.et_code);
        mTvGetcode = view.findViewById(R.id.tv_getcode);
        mEtPass = view.findViewById(R.id.et_pass);
        mTvQueding = view.findViewById(R.id.tv_queding);

        // The back icon, get-code button and confirm button share this fragment as their listener,
        // and onClick tells them apart by view id.
        mIvBack.setOnClickListener(this);
        mTvGetcode.setOnClickListener(this);
        mTvQueding.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();

        // The title text is hidden on this screen; this relies on findIDs having already bound
        // mTvTitle.
        mTvTitle.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            _mActivity.onBackPressed();
        }else if (view.getId() == R.id.tv_getcode){
            getcode();
        }else if (view.getId() == R.id.tv_queding){
            next();
        }
    }

    /**
     * Checks the phone, then the code, then the password, stopping with a toast at the first empty
     * one, so at most one prompt shows per tap; no other check is made on the text before it is
     * sent.
     */
    private void next() {
        String phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)){
            MSToast.show("请输入手机号");
            return;
        }

        String code = mEtCode.getText().toString();
        if (TextUtils.isEmpty(code)){
            MSToast.show("请输入验证码");
            return;
        }
        String pass = mEtPass.getText().toString();
        if (TextUtils.isEmpty(pass)){
            MSToast.show("请输入密码");
            return;
        }

        Map<String,String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("password",pass);
        map.put("vcode",code);
        // On an OK code the screen pops back to the previous one; any other code shows the
        // server's message and leaves the fields as typed.
        IRequest.post(_mActivity, RequestPathConfig.RETRIEVEPASSWORD,map).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                BaseResponse baseResponse = GsonUtils.object(result, BaseResponse.class);
                if (baseResponse.getCode() == AppNetCode.OKCODE){
                    _mActivity.onBackPressed();
                }else {
                    MSToast.show(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    /**
     * Runs for 60 seconds in 1-second ticks, and each tick disables the button and shows the whole
     * seconds left: 42,300 ms remaining gives 42,300/1000 = 42 by integer division, followed by
     * the retry suffix. When time runs out the button is enabled again with a retry label.
     */
    private void setTimeCountDown() {
        timer = new CountDownTimer( 60*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetcode.setEnabled(false);
                mTvGetcode.setSelected(true);
                mTvGetcode.setText( millisUntilFinished/1000 + "s 重新获取");
            }

            @Override
            public void onFinish() {
                mTvGetcode.setEnabled(true);
                mTvGetcode.setSelected(true);
                mTvGetcode.setText("重新获取验证码!");
            }
        }.start();
    }
    /**
     * Stops with a toast if the phone field is empty, otherwise posts only the phone. The
     * countdown starts only after an OK answer, so a refused send leaves the button enabled for
     * another try.
     */
    private void getcode() {
        String phone = mEtPhone.getText().toString();
        Map<String,String>map = new HashMap<>();
        if (TextUtils.isEmpty(phone)){
            MSToast.show("请输入手机号");
            return;
        }
        map.put("phone",phone);
        IRequest.post(_mActivity, RequestPathConfig.SENDSMS,map).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                BaseResponse baseResponse = GsonUtils.object(result, BaseResponse.class);
                if (baseResponse.getCode() == AppNetCode.OKCODE){
                    setTimeCountDown();
                }else {
                    MSToast.show(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_wodeshezhizhanghaozhaohui;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops onTick and onFinish from writing to mTvGetcode after its view has
        // been torn down.
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }
}
