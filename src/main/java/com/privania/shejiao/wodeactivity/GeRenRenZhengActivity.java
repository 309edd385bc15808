/*
 * Collects a real name and an ID card number, checks them on the device, and posts them to the
 * PERFECT endpoint. initView binds the views and routes the back and submit clicks to onClick, and
 * initData sets the title. On submit, updateShenfen validates the input and only then sends the
 * request. When the reply carries the OK code, it posts a "userinfo" event on the default EventBus
 * and closes the screen.
 */
package com.privania.shejiao.wodeactivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.utils.IdCardNumberUtils;
import com.privania.shejiao.utils.MSToast;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GeRenRenZhengActivity extends MySupportActivity implements View.OnClickListener{
    private ImageView mIvBack;
    private TextView mTvTitle,mTvTishi,mTvTijiao;
    private EditText mEtXingming,mEtCard;

    @Override
    protected void initView() {
        super.initView();
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTishi = findViewById(R.id.tv_tishi);
        mEtXingming = findViewById(R.id.et_xingming);
        mEtCard = findViewById(R.id.et_card);
        mTvTijiao = findViewById(R.id.tv_tijiao);

        mIvBack.setOnClickListener(this);
        mTvTijiao.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mTvTitle.setText("身份认证");

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_back){
            finish();
        }else if (v.getId()==R.id.tv_tijiao){
            updateShenfen();
        }
    }

    /**
     * Three checks run in order: empty name, empty card, then the card format through
     * IdCardNumberUtils. Each failure shows its own toast and returns, so no request is sent until
     * all three pass.
     */
    private void updateShenfen( ) {
        String name = mEtXingming.getText().toString();
        String card = mEtCard.getText().toString();
        if (TextUtils.isEmpty(name)){
            MSToast.show("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(card)){
            MSToast.show("请输入身份证号");
            return;
        }
        if (!IdCardNumberUtils.isIdCard(card)){
            MSToast.show("请输入正确的身份证号");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("name",name);
        map.put("idCard",card);
        // Both fields go in one map to the same endpoint that XiuGaiNiActivity uses for the
        // nickname, keyed "name" and "idCard".
        IRequest.post(this, RequestPathConfig.PERFECT, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = GsonUtils.object(response, BaseResponse.class);
                if (baseResponse.getCode()== AppNetCode.OKCODE){
                    // Posted as a plain String event, so only EventBus subscribers that take a
                    // String parameter receive it.
                    EventBus.getDefault().post("userinfo");
                    finish();
                }
                // The server message is shown for both outcomes, so a refused submission still
                // tells the user why. On success the toast appears as the screen closes.
                MSToast.show(baseResponse.getMessage());
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_wodegerenrenshenfenrenzheng;
    }
}
