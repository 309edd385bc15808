/*
 * Lets the user type a systolic value, a diastolic value and a heart rate, and posts them to the
 * record-add endpoint. On an OK code it posts a String through EventBus, so JinRiCeLiangFragment
 * fetches today's reading again, and then it closes. Empty fields stop the request, and server or
 * network failures are shown as toasts while the screen stays open.
 */
package com.privania.shejiao.homeactivity.xueyafrgament;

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
import com.privania.shejiao.utils.MSToast;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SaoMiaoXueyaActivity  extends MySupportActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mTvSousuoya;
    private EditText mTvShuzhangya;
    private EditText mTvXinlu;
    private TextView mTvQueding;

    /**
     * Looks up the views before initData runs, because initData sets listeners on them.
     */
    @Override
    protected void initView() {
        super.initView();

        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSousuoya = findViewById(R.id.tv_sousuoya);
        mTvShuzhangya = findViewById(R.id.tv_shuzhangya);
        mTvXinlu = findViewById(R.id.tv_xinlu);
        mTvQueding = findViewById(R.id.tv_queding);
    }

    @Override
    protected void initData() {
        super.initData();

        mTvTitle.setText("扫码记录血压结果");
        mIvBack.setOnClickListener(this);
        mTvQueding.setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_saomiaoxueya;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        }else if(v.getId() == R.id.tv_queding){
            qudingClick();
        }
    }

    /**
     * All three fields must be non-empty before anything is sent. The values go to the server as
     * the text typed, with no numeric parsing here.
     */
    private void qudingClick() {
        String tvShuzhangya = mTvShuzhangya.getText().toString();
        String tvSousuoya = mTvSousuoya.getText().toString();
        String tvXinlu = mTvXinlu.getText().toString();

        if(!TextUtils.isEmpty(tvShuzhangya) && !TextUtils.isEmpty(tvSousuoya)
                && !TextUtils.isEmpty(tvXinlu)){
            Map<String, String> params = new HashMap<>();
            // Field to key mapping: mTvShuzhangya is sent as diastolicPressure, mTvSousuoya as
            // systolicPressure and mTvXinlu as heartRate.
            params.put("diastolicPressure",tvShuzhangya);
            params.put("systolicPressure",tvSousuoya);
            params.put("heartRate",tvXinlu);
            IRequest.post(this, RequestPathConfig.PRESSURERECORDADD,params).execute(new RequestListener() {
                @Override
                public void onSuccess(String string) {
                    BaseResponse baseResponse = GsonUtils.object(string, BaseResponse.class);
                    if(baseResponse.getCode() == AppNetCode.OKCODE){
                        // The event is posted before finish(). searchEvent only checks that the
                        // string is not empty, so this text is enough to trigger its refresh.
                        EventBus.getDefault().post("xueyagengxin");
                        MSToast.show("已保存");
                        finish();
                    }else{
                        // The screen stays open on a non-OK code, so the user can correct the
                        // values and try again.
                        MSToast.show(baseResponse.getMessage());
                    }

                }

                @Override
                public void onError(String error) {
                    MSToast.show("网络异常，请稍后重试");
                }
            });
        }else{
            // Shown when any one of the three fields is empty.
            MSToast.show("请输入测量值！");
        }
    }
}
