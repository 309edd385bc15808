/*
 * Registers a new account by phone number: the user first asks for an SMS code, then submits
 * phone, password and code. A get-code tap posts the phone to the send-SMS path and, only when the
 * reply code is OK, starts a 60-second countdown that locks the get-code view. A register tap
 * checks that all three fields are filled and that the password meets a strength pattern before
 * posting them to the register path. A successful reply closes the screen and shows the server
 * message; any other reply only shows the message. The timer is kept in a field so onDestroy can
 * cancel it.
 */
package com.privania.shejiao.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.model.RegisterRes;
import com.privania.shejiao.utils.MSToast;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:注册
 */
public class RegisterActivity  extends MySupportActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private EditText mEtPhone,mEtCode,mEtPassword;
    private TextView mTvGetcode,mTvZhuce,mTvTitle;
    /**
     * Holds the countdown started by the latest successful code request; stays null until one
     * succeeds.
     */
    private CountDownTimer timer;
    @Override
    protected int setContentView() {
        return R.layout.activity_zhuce;
    }
    @Override
    protected void initView() {
        super.initView();
        mIvBack = findViewById(R.id.iv_back);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mTvGetcode = findViewById(R.id.tv_getcode);
        mEtPassword = findViewById(R.id.et_password);
        mTvZhuce = findViewById(R.id.tv_zhuce);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setVisibility(View.GONE);
        mTvZhuce.setOnClickListener(this);
        mTvGetcode.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }
    private void setTimeCountDown(){
        // 60000 ms in total with a tick every 1000 ms, so the label is refreshed about once a
        // second for a minute.
        timer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled for the whole countdown, so another code cannot be requested until
                // onFinish runs.
                mTvGetcode.setEnabled(false);
                mTvGetcode.setSelected(true);
                // Integer division truncates the remaining time, e.g. 45300 ms left shows "45s".
                mTvGetcode.setText(millisUntilFinished/1000+"s 重新获取");
            }
            @Override
            public void onFinish() {
                // Re-enables the view so the user can ask for a new code.
                mTvGetcode.setEnabled(true);
                mTvGetcode.setSelected(true);
                mTvGetcode.setText("重新获取验证码!");
            }
        };
        timer.start();
    }
    @Override
    public void onClick(View view) {
      // Dispatches by view id; these are the three views registered as listeners in initView.
      if (view.getId() == R.id.tv_zhuce){
          zhuce();
      }else if (view.getId() == R.id.tv_getcode){
          getcode();
      }else if (view.getId() == R.id.iv_back){
          ActivityUtils.finishActivity(this);
      }
    }

    private void getcode(){
        String phone = mEtPhone.getText().toString();
        // An empty phone number stops here with a prompt, and no request is sent.
        if (TextUtils.isEmpty(phone)){
            MSToast.show("请输入手机号");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        IRequest.post(this, RequestPathConfig.SENDSMS, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String body) {
                BaseResponse baseResponse = GsonUtils.object(body, BaseResponse.class);
                // The countdown starts only after the server accepts the send, so a rejected
                // request leaves the view usable and shows the server's message.
                if (baseResponse.getCode() == AppNetCode.OKCODE) {
                   setTimeCountDown();
                } else {
                    MSToast.show(baseResponse.getMessage());
                }

            }

            @Override
            public void onError(String body) {

            }
        });
    }
    private void zhuce(){
        String phone = mEtPhone.getText().toString();
        String password = mEtPassword.getText().toString();
        String code = mEtCode.getText().toString();
        // Checks run in the order phone, password, code; the first empty field shows its prompt
        // and returns, so only one message appears at a time.
        if (TextUtils.isEmpty(phone)){
            MSToast.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)){
            MSToast.show("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(code)){
            MSToast.show("请输入验证码");
            return;
        }
        // Each lookahead rejects a password built only from a subset of character classes: the
        // first forbids letters and digits alone, so a non-word character is needed; the others
        // force an uppercase letter, a digit and a lowercase letter. The final class requires at
        // least 8 characters. "Abcdef1!" passes; "Abcdefg1" fails the first lookahead because it
        // has no special character.
        String PasswordRegex = "^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{8,}$";
        if (!password.matches(PasswordRegex))
        {
            MSToast.show("密码超过8为且包含特殊字符大小写字母！");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("vcode", code);
        IRequest.post(this, RequestPathConfig.REGISTER, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String body) {
                RegisterRes res = GsonUtils.object(body, RegisterRes.class);
                if (res.getCode() == AppNetCode.OKCODE) {
                   // The screen is closed before the toast, so the message appears over whatever
                   // screen is underneath.
                   finish();
                    MSToast.show( res.getMessage());
                } else {
                    MSToast.show(res.getMessage());
                }
            }

            @Override
            public void onError(String body) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update views after the screen is gone; the null
        // check covers screens where no code was ever sent.
        if (timer != null) {
            timer.cancel();
        }
    }
}
