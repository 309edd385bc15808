/*
 * Lets the user change their nickname. initView turns the shared header into a cancel-and-done
 * bar. Cancel closes the screen, and done sends a non-empty name as "nickName" to the PERFECT
 * endpoint, closing the screen when the reply has the OK code.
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
import com.privania.shejiao.utils.MSToast;

import java.util.HashMap;
import java.util.Map;

public class XiuGaiNiActivity extends MySupportActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvQuxiao,mTvTitle,mTvFabu;
    private EditText mEtName;

    @Override
    protected void initView() {
        super.initView();
        mIvBack = findViewById(R.id.iv_back);
        mTvQuxiao = findViewById(R.id.tv_quxiao);
        mTvTitle = findViewById(R.id.tv_title);
        mTvFabu = findViewById(R.id.tv_fabu);
        mEtName = findViewById(R.id.et_name);

        // The back arrow is hidden, so cancel is the only on-screen way to leave without saving.
        mIvBack.setVisibility(View.GONE);
        mTvQuxiao.setVisibility(View.VISIBLE);
        mTvFabu.setVisibility(View.VISIBLE);
        mTvTitle.setText("修改昵称");
        mTvFabu.setText("完成");
        mTvQuxiao.setOnClickListener(this);
        mTvFabu.setOnClickListener(this);
    }
    //修改昵称
    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.tv_quxiao){
            finish();
        }else if (v.getId()==R.id.tv_fabu){
            xiugainiccheng();
        }
    }

    private void xiugainiccheng( ) {
        String name = mEtName.getText().toString();
        // Only an empty string is refused; whitespace and length are not checked before sending.
        if (TextUtils.isEmpty(name)){
            MSToast.show("请输入昵称");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("nickName",name);
        IRequest.post(this, RequestPathConfig.PERFECT, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = GsonUtils.object(response, BaseResponse.class);
                if (baseResponse.getCode()== AppNetCode.OKCODE){
                    finish();
                }
                // Shown for both outcomes, so a refused nickname still shows the server's reason
                // while the screen stays open.
                MSToast.show(baseResponse.getMessage());
            }

            @Override
            public void onError(String error) {
                // A network failure shows a fixed message instead, and the screen stays open so
                // the user can try again.
                MSToast.show("网络异常，请稍后重试");
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_xiugainicheng;
    }
}
