/*
 * Handles the second step of changing the bound phone. It receives the already verified old number
 * as the "phone" argument, and the user types a new number, an SMS code and a password. getcode
 * asks SENDSMS to send a code to the typed new number and, once the reply is OK, starts a
 * 60-second countdown on the get-code button. next checks the three inputs and POSTs them with the
 * old number to CHANGEPHONE. The timer field is shared by setTimeCountDown and onDestroyView,
 * which cancels it.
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

public class SheZhiZhangHaoGengHuanBangDingFrgament extends MySupportFragment implements View.OnClickListener{
    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvGetcode;
    private TextView mTvNext;
    /**
     * This is the old number passed in by SheZhiZhangHaoGengHuanFrgament after its code check. It
     * is sent as "phone" next to the new "changePhone".
     */
    private String phone;
    /**
     * Stays null until a send succeeds, and is replaced by each later countdown.
     */
    private CountDownTimer timer;
    private EditText mEtPass;
    private TextView mTvTishi;

    public static SheZhiZhangHaoGengHuanBangDingFrgament newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        SheZhiZhangHaoGengHuanBangDingFrgament fragment = new SheZhiZhangHaoGengHuanBangDingFrgament();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_wodeshezhizhanghaogenghhuanbangding;
    }

    @Override
    protected void findIDs(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mEtPhone = rootView.findViewById(R.id.et_phone);
        mEtCode = rootView.findViewById(R.id.et_code);
        mTvGetcode = rootView.findViewById(R.id.tv_getcode);
        // The confirm view is bound from tv_wancheng, and onClick compares against that same id.
        mTvNext = rootView.findViewById(R.id.tv_wancheng);
        mEtPass = rootView.findViewById(R.id.et_pass);

        mIvBack.setOnClickListener(this);
        mTvGetcode.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        // newInstance always sets arguments, so getArguments is non-null here. The string is null
        // only if null was passed in.
        phone = getArguments().getString("phone");

    }

    @Override
    protected void initData() {
        super.initData();
        mTvTitle.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            _mActivity.onBackPressed();
        } else if (v.getId() == R.id.tv_getcode) {
            getcode();
        } else if (v.getId() == R.id.tv_wancheng) {
            next();
        }
    }

    private void next() {
        String changePhone = mEtPhone.getText().toString();
        // The checks run in this order: new phone, then code, then password. The first empty one
        // shows its prompt and stops, so no request goes out.
        if (TextUtils.isEmpty(changePhone)) {
            MSToast.show("请输入手机号");
            return;
        }
        String code = mEtCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            MSToast.show("请输入验证码");
            return;
        }
        String pass = mEtPass.getText().toString();
        if (TextUtils.isEmpty(pass)) {
            MSToast.show("请输入密码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("changePhone", changePhone);
        map.put("password", pass);
        // The code key is "vCode" here and "vcode" in the check step. Each endpoint gets its own
        // spelling, so keep them apart.
        map.put("vCode", code);
        map.put("phone", phone);
        IRequest.post(_mActivity, RequestPathConfig.CHANGEPHONE, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String json) {
                BaseResponse baseResponse = GsonUtils.object(json, BaseResponse.class);
                if (baseResponse.getCode() != AppNetCode.OKCODE) {
                    MSToast.show(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    private void setTimeCountDown() {
        // The timer runs for 60000 ms with a tick every 1000 ms. A tick at 59990 ms left shows
        // "59s" because long division truncates.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled again on every tick, so getcode cannot run mid-countdown.
                // onFinish is the only place it is re-enabled.
                mTvGetcode.setEnabled(false);
                mTvGetcode.setSelected(true);
                mTvGetcode.setText(millisUntilFinished / 1000 + "s 重新获取");
            }

            @Override
            public void onFinish() {
                mTvGetcode.setEnabled(true);
                mTvGetcode.setSelected(true);
                mTvGetcode.setText("重新获取验证码!");
            }
        }.start();
    }

    private void getcode() {
        // This local hides the phone field, so the code goes to the typed new number and not to
        // the old one from the arguments.
        String phone = mEtPhone.getText().toString();
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(phone)) {
            MSToast.show("请输入手机号");
            return;
        }

        map.put("phone", phone);
        IRequest.post(_mActivity, RequestPathConfig.SENDSMS, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String json) {
                BaseResponse baseResponse = GsonUtils.object(json, BaseResponse.class);
                if (baseResponse.getCode() == AppNetCode.OKCODE) {
                    setTimeCountDown();
                } else {
                    MSToast.show(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null check is needed because the timer exists only after a successful send. Cancelling
        // stops ticks from writing to mTvGetcode after the view is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
