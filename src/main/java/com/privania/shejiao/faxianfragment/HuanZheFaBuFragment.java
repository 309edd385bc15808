/*
 * Lets the user write a text entry and post it to the server, then closes the screen and tells the
 * list screen to reload. findIDs sets up the header by hiding the back icon and showing cancel and
 * publish, and routes both to onClick. Publish runs addXinDe, which checks the text and posts it
 * under the "context" key. On an OK code it pops this screen and posts the string "refresh" on the
 * default EventBus, which HuanZheFragment.refreshData matches to reload its list from page 1.
 */
package com.privania.shejiao.faxianfragment;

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
import com.privania.shejiao.utils.MSToast;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HuanZheFaBuFragment extends MySupportFragment implements View.OnClickListener{
    public static HuanZheFaBuFragment newInstance() {
        Bundle args = new Bundle();

        HuanZheFaBuFragment fragment = new HuanZheFaBuFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private ImageView mIvBack;
    private TextView mTvQuxiao;
    private TextView mTvTitle;
    private TextView mTvFabu;
    private EditText mEtInput;
    @Override
    protected void findIDs(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvQuxiao = view.findViewById(R.id.tv_quxiao);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvFabu = view.findViewById(R.id.tv_fabu);
        mEtInput = view.findViewById(R.id.et_input);

        mIvBack.setVisibility(View.GONE);
        mTvQuxiao.setVisibility(View.VISIBLE);
        mTvFabu.setVisibility(View.VISIBLE);
        mTvTitle.setText("发布心得");
        mTvQuxiao.setOnClickListener(this);
        mTvFabu.setOnClickListener(this);

    }

    @Override
    public int setContentView() {
        return R.layout.fragment_faxianhuanzhefabu;
    }

    @Override
    public void onClick(View v) {
        // Cancel pops the screen without sending a request.
        if(v.getId() == R.id.tv_quxiao){
            _mActivity.onBackPressed();
        }else if(v.getId() == R.id.tv_fabu){
            addXinDe();
        }
    }

    private void addXinDe(){
        String content = mEtInput.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so input made only of spaces
        // passes and is posted.
        if(TextUtils.isEmpty(content)){
            MSToast.show("请输入内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("context", content);
        // Disabled until the reply, so a second tap does not post the entry twice.
        mTvFabu.setEnabled(false);

        IRequest.post(_mActivity, RequestPathConfig.EXPERIENCEADD, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // The button is re-enabled first in both callbacks, so it works again whatever the
                // reply is.
                mTvFabu.setEnabled(true);
                BaseResponse baseResponse = GsonUtils.object(result, BaseResponse.class);
                // On an OK code the screen closes and "refresh" goes out. Any other code keeps the
                // typed text and shows the server's message.
                if (baseResponse.getCode() == AppNetCode.OKCODE) {
                    _mActivity.onBackPressed();
                    EventBus.getDefault().post("refresh");
                } else {
                    MSToast.show(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                mTvFabu.setEnabled(true);
                // A transport failure shows a fixed retry toast and keeps the text, so the user
                // can tap publish again.
                MSToast.show("网络异常，请稍后重试");
            }
        });
    }
}
