/*
 * Resets a forgotten password in two steps on a single screen. The first panel asks for the phone
 * number; next() checks that it is filled in, then hides that panel and shows the second. The
 * second panel takes the new password twice and an SMS code. getcode() requests the SMS code for
 * the phone in the first panel and, if the server accepts, starts a 60-second countdown on the
 * button. findPass() checks the fields locally, posts phone, password and code, and closes the
 * screen when the server reply reports success.
 */
package com.privania.shejiao.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.utils.MSToast;
import com.privania.shejiao.weight.PhonePop;

import java.util.HashMap;
import java.util.Map;

public class FindPassActivity extends MySupportActivity implements View.OnClickListener {

    /**
     * Holds the countdown started after a successful SMS request, so that onDestroy can cancel it
     * and stop its ticks from updating views after the screen is gone.
     */
    private CountDownTimer timer;

    private PhonePop phonePop;


    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtPhone;
    private TextView mTvXiayibu;
    private EditText mEtPass1;
    private EditText mEtPass2;
    private EditText mEtCode;
    private TextView mTvGetcode;
    private TextView mTvQueding;
    /**
     * The first panel, holding the phone input and the next button.
     */
    private ConstraintLayout mClZhaohui1;
    /**
     * The second panel, holding the two password fields, the code field and the confirm button;
     * next() swaps visibility between the two panels.
     */
    private ConstraintLayout mClZhaohui2;


    @Override
    protected void initView() {
        super.initView();

        mIvBack = findViewById(R.id.iv_back);
        mClZhaohui1 = findViewById(R.id.cl_zhaohui1);
        mEtPhone = findViewById(R.id.et_phone);
        mTvXiayibu = findViewById(R.id.tv_xiayibu);

        mIvBack.setOnClickListener(this);
        mTvXiayibu.setOnClickListener(this);

        mClZhaohui2 = findViewById(R.id.cl_zhaohui2);

        mEtPass1 = findViewById(R.id.et_pass1);
        mEtPass2 = findViewById(R.id.et_pass2);
        mEtCode = findViewById(R.id.et_code);
        mTvGetcode = findViewById(R.id.tv_getcode);
        mTvQueding = findViewById(R.id.tv_queding);

        mTvGetcode.setOnClickListener(this);
        mTvQueding.setOnClickListener(this);

        phonePop = new PhonePop(this);

        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setVisibility(View.GONE);


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            ActivityUtils.finishActivity(this);
        } else if (v.getId() == R.id.tv_xiayibu) {
            next();
        } else if (v.getId() == R.id.tv_getcode) {
            getcode();
        } else if (v.getId() == R.id.tv_queding) {
            findPass();
        }
    }

    /**
     * 找回密码
     */
    private void findPass() {

        // The phone value is read from the first panel's field, which is hidden by now but still
        // holds what next() already checked to be non-empty.
        String phone = mEtPhone.getText().toString();
        String pass1 = mEtPass1.getText().toString();
        String pass2 = mEtPass2.getText().toString();
        String code = mEtCode.getText().toString();

        // The checks run in a fixed order and stop at the first failure, so only one toast shows
        // at a time. For example, an empty second password with a blank code reports only the
        // password.
        if (TextUtils.isEmpty(pass1)) {
            MSToast.show("请输入密码");
            return;
        }

        if (TextUtils.isEmpty(pass2)) {
            MSToast.show("请再次输入密码");
            return;
        }

        if (!pass1.equals(pass2)) {
            MSToast.show("两次输入密码不一致");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            MSToast.show("请输入验证码");
            return;
        }


        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("phone", phone);
        mapParams.put("password", pass1);
        mapParams.put("vcode", code);

        IRequest.post(this, RequestPathConfig.RETRIEVEPASSWORD, mapParams).execute(new RequestListener() {
            @Override
            public void onSuccess(String res) {
                BaseResponse baseResponse = GsonUtils.object(res, BaseResponse.class);

                // Only a response code equal to AppNetCode.OKCODE closes the screen; any other
                // code shows the server's message and leaves the form filled in for another try.
                if (baseResponse.getCode()== AppNetCode.OKCODE){
                    finish();
                }else {
                    MSToast.show(baseResponse.getMessage());
                }
            }

            // A network error leaves the form as it was and shows no message.
            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 下一步：检查手机号后显示设置密码页
     */
    private void next() {
        String phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            MSToast.show("请输入手机号");
            return;
        }

        // Only visibility changes, so the phone field keeps its text for getcode() and findPass().
        mClZhaohui1.setVisibility(View.GONE);
        mClZhaohui2.setVisibility(View.VISIBLE);

    }

    /**
     * 获取验证码
     */
    private void getcode() {
        // The phone is sent as typed, with no format check here; the server decides whether it is
        // valid.
        String phone = mEtPhone.getText().toString();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        IRequest.post(this, RequestPathConfig.SENDSMS, hashMap).execute(new RequestListener() {
            @Override
            public void onSuccess(String res) {
                BaseResponse baseResponse = GsonUtils.object(res, BaseResponse.class);
                if (baseResponse.getCode() == AppNetCode.OKCODE) {
                    // The countdown starts only when the server reports success, so a rejected
                    // request leaves the button free to tap again.
                    setTimeCountDown();
                } else {
                    MSToast.show(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String res) {

            }
        });
    }


    private void setTimeCountDown() {
        // Runs 60 seconds in total, ticking once per second.
        timer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetcode.setEnabled(false);
                mTvGetcode.setSelected(true);
                // millisUntilFinished is turned into whole seconds by integer division; for
                // example 45300 ms shows "45s 重新获取". The button stays disabled while the ticks
                // run.
                mTvGetcode.setText(millisUntilFinished / 1000 + "s 重新获取");
            }

            @Override
            public void onFinish() {
                // Enabling the button again allows a new SMS request; each new request replaces
                // the timer field with a new countdown.
                mTvGetcode.setEnabled(true);
                mTvGetcode.setSelected(true);
                mTvGetcode.setText("重新获取验证码!");
            }
        }.start();

    }


    @Override
    protected int setContentView() {
        return R.layout.activity_findpass;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

}
