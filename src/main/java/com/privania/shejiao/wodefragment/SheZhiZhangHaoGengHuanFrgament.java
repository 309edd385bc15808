/*
 * Handles the first step of changing the bound phone. It shows the stored "phone" value, masked by
 * StringUtils.replacePhone, as a hint, and the user types the old number and asks SENDSMS for a
 * code, which starts a 60-second countdown. next sends the number and code to CHECKSMS. An OK
 * reply opens SheZhiZhangHaoGengHuanBangDingFrgament with the typed number, and any other reply
 * shows the server's message. Only this screen's check request shows a toast on a network error.
 * onDestroyView cancels the shared timer field.
 */
package com.privania.shejiao.wodefragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.privania.shejiao.utils.StringUtils;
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

public class SheZhiZhangHaoGengHuanFrgament extends MySupportFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvGetcode;
    private TextView mTvNext;
    private TextView mTvTishi;
    private CountDownTimer timer;

    public static SheZhiZhangHaoGengHuanFrgament newInstance() {
        Bundle args = new Bundle();

        SheZhiZhangHaoGengHuanFrgament fragment = new SheZhiZhangHaoGengHuanFrgament();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_wodeshezhizhanghaogenghhuan;
    }

    @Override
    protected void findIDs(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mTvTishi = rootView.findViewById(R.id.tv_tishi);
        mEtPhone = rootView.findViewById(R.id.et_phone);
        mEtCode = rootView.findViewById(R.id.et_code);
        mTvGetcode = rootView.findViewById(R.id.tv_getcode);
        mTvNext = rootView.findViewById(R.id.tv_next);

        mIvBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvGetcode.setOnClickListener(this);
        // The hint comes from the default SPUtils store, which the logout in SheZhiFragment leaves
        // in place.
        String phone = SPUtils.getInstance().getString("phone");
        String replacePhone = StringUtils.replacePhone(phone);
        // The hint is set here in findIDs, so it shows as soon as the views are bound, before
        // initData runs.
        mTvTishi.setText("已绑定手机号：" + replacePhone + "\n请先输入旧手机号验证");

    }

    /**
     * Same 60 s countdown as the binding screen; the timer is kept in a field and cancelled when
     * the view goes.
     */
    private void setTimeCountDown() {
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetcode.setEnabled(false);
                mTvGetcode.setSelected(true);
                // A tick with 42300 ms left shows "42s", because millisUntilFinished / 1000 is
                // long division.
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
        // The code is sent to whatever number is typed, not to the stored one shown in the hint.
        String phone = mEtPhone.getText().toString();
        Map<String, String> map = new HashMap<>();
        // The map is built before this check, but an empty input returns before anything is added
        // or sent.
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

    /**
     * 初始化数据
     */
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
        } else if (v.getId() == R.id.tv_next) {
            next();
        }
    }

    /**
     * The old phone's code is checked with the server first; only then is the typed phone passed on
     * to the binding step.
     */
    private void next() {
        String phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            MSToast.show("请输入手机号");
            return;
        }
        String code = mEtCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            MSToast.show("请输入验证码");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The key is lowercase "vcode" here, while the binding step sends "vCode".
        map.put("vcode", code);
        IRequest.post(_mActivity, RequestPathConfig.CHECKSMS, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String json) {
                BaseResponse baseResponse = GsonUtils.object(json, BaseResponse.class);
                if (baseResponse.getCode() == AppNetCode.OKCODE) {
                    // phone is the effectively final local holding the typed number, and it
                    // becomes the binding screen's "phone" argument.
                    extraTransaction().start(SheZhiZhangHaoGengHuanBangDingFrgament.newInstance(phone));
                } else {
                    MSToast.show(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                MSToast.show("网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is null until a send succeeds. Cancelling it keeps onTick and onFinish from
        // touching mTvGetcode after the view is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
