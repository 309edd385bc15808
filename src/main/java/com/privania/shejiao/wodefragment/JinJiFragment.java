/*
 * Loads the user's saved contact name and phone into two inputs, then saves the edited pair.
 * initData sends a GET for the user's info and, when the reply code is OK, shezhiData copies the
 * two contact values into the EditTexts. Tapping confirm runs shezhijinji, which requires both
 * inputs to be non-empty and then POSTs them. A successful save posts the String "userinfo" on the
 * default EventBus, goes back and shows a toast. A non-OK code in either reply shows the server's
 * message.
 */
package com.privania.shejiao.wodefragment;

import android.os.Bundle;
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
import com.privania.shejiao.model.WodeInfo;
import com.privania.shejiao.utils.MSToast;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class JinJiFragment extends MySupportFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtName;
    private EditText mEtPhone;
    private TextView mTvQueding;

    public static JinJiFragment newInstance() {
        Bundle args = new Bundle();

        JinJiFragment fragment = new JinJiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_wodejinji;
    }

    @Override
    protected void findIDs(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mEtName = rootView.findViewById(R.id.et_name);
        mEtPhone = rootView.findViewById(R.id.et_phone);
        mTvQueding = rootView.findViewById(R.id.tv_queding);

        mIvBack.setOnClickListener(this);
        mTvQueding.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mTvTitle.setText("紧急联系人");
        // shezhiData writes into mEtName and mEtPhone, so this request has to start after findIDs
        // has bound them.
        getPatientInfo();
    }

    private void getPatientInfo() {
        IRequest.get(_mActivity, RequestPathConfig.FINDPATIENTINFO).execute1(new RequestListener() {
            @Override
            public void onSuccess(String json) {
                // The whole body is parsed as WodeInfo, and only a code equal to AppNetCode.OKCODE
                // leads to filling the inputs.
                WodeInfo wodeInfo = GsonUtils.object(json, WodeInfo.class);
                if (wodeInfo.getCode() == AppNetCode.OKCODE) {
                    shezhiData(wodeInfo);
                } else {
                    MSToast.show(wodeInfo.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    private void shezhiData(WodeInfo wodeInfo) {
        // TextUtils.isEmpty is true for both null and "", so a missing name or phone from the
        // server leaves that input with whatever text it already had.
        if (!TextUtils.isEmpty(wodeInfo.getData().getContactsName())) {
            mEtName.setText(wodeInfo.getData().getContactsName());
        }
        if (!TextUtils.isEmpty(wodeInfo.getData().getContactsPhone())) {
            mEtPhone.setText(wodeInfo.getData().getContactsPhone());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            _mActivity.onBackPressed();
        } else if (v.getId() == R.id.tv_queding) {
            shezhijinji();
        }
    }

    private void shezhijinji() {
        String name = mEtName.getText().toString();
        String phone = mEtPhone.getText().toString();
        // The name is checked before the phone, so when both are empty only the name prompt shows
        // and no request is sent.
        if (TextUtils.isEmpty(name)) {
            MSToast.show("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            MSToast.show("请输入手机号");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // These keys use the same names as the contactsName and contactsPhone values read back in
        // shezhiData.
        map.put("contactsName", name);
        map.put("contactsPhone", phone);
        IRequest.post(_mActivity, RequestPathConfig.PERFECT, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String json) {
                BaseResponse baseResponse = GsonUtils.object(json, BaseResponse.class);
                if (baseResponse.getCode() == AppNetCode.OKCODE) {
                    // The event is just the String "userinfo", and it is posted before going back.
                    // Anything that reacts to it must match that exact text.
                    EventBus.getDefault().post("userinfo");
                    _mActivity.onBackPressed();
                    MSToast.show("添加成功");
                } else {
                    MSToast.show(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
}
