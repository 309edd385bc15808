/*
 * Shows one doctor's profile. newInstance stores the doctor id in the arguments, and initData
 * wires the back button and title and then requests that doctor with a GET call. On a success
 * code, setDoctorData loads the portrait and fills the name, department, expertise and
 * introduction. A non-success code shows the server's message, and a network error shows a fixed
 * toast. Nothing is cached, so every new instance fetches the doctor again.
 */
package com.privania.shejiao.homeactivity.wenrenfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privania.shejiao.R;
import com.privania.shejiao.YiYuanApp;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.DoctorByidRes;
import com.privania.shejiao.utils.MSToast;

import java.util.HashMap;
import java.util.Map;

public class WenZhenDocXiangqingFragment extends MySupportFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvTouxiang;
    private TextView mTvName;
    private TextView mTvXuexiao;
    private TextView mTvZhiwei;
    private TextView mTvZhuanye;
    private TextView mZhuyanyeTxt;
    private TextView mTvGeren;
    private TextView mGerenTxt;
    /**
     * The fragment must be created through this method, because getDoctorById reads the "id"
     * argument and getArguments would otherwise return null.
     */
    public static WenZhenDocXiangqingFragment newInstance(String id) {
        Bundle args = new Bundle();
        WenZhenDocXiangqingFragment fragment = new WenZhenDocXiangqingFragment();
        args.putString("id",id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int setContentView() {
        return R.layout.fragment_homewenzhendocxiangqing;
    }

    @Override
    protected void findIDs(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mIvTouxiang = view.findViewById(R.id.iv_touxiang);
        mTvName = view.findViewById(R.id.tv_name);
        mTvXuexiao = view.findViewById(R.id.tv_xuexiao);
        mTvZhiwei = view.findViewById(R.id.tv_zhiwei);
        mTvZhuanye = view.findViewById(R.id.tv_zhuanye);
        mZhuyanyeTxt = view.findViewById(R.id.zhuyanye_txt);
        mTvGeren = view.findViewById(R.id.tv_geren);
        mGerenTxt = view.findViewById(R.id.geren_txt);
    }

    @Override
    protected void initData() {
        super.initData();
        mIvBack.setOnClickListener(this);
        mTvTitle.setText("医生简介");
        getDoctorById();
    }

    private void getDoctorById() {
        Map<String, String > params = new HashMap<>();
        // The key "id" has to match the one written in newInstance. The server parameter is named
        // doctorId.
        params.put("doctorId",getArguments().getString("id"));
        IRequest.get(_mActivity,RequestPathConfig.DOCTORFINDBYID,params).execute1(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed in full before its code is checked, so setDoctorData relies
                // on getData being present whenever the code equals OKCODE.
                DoctorByidRes doctorByidRes = GsonUtils.object(result, DoctorByidRes.class);
                if (doctorByidRes.getCode() == AppNetCode.OKCODE){
                    setDoctorData(doctorByidRes.getData());
                }else {
                    MSToast.show(doctorByidRes.getMessage());
                }

            }

            @Override
            public void onError(String result) {
                // Only transport failures land here; a reply that arrives but carries an error
                // code is handled in onSuccess with the server's own message.
                MSToast.show("网络异常，请稍后重试");
            }
        });
    }

    private void setDoctorData(DoctorByidRes.DataDTO dataDTO) {
        // The portrait is circle-cropped, and icon_touxiang is shown while it loads. The request
        // is bound to YiYuanApp.mContext rather than to this fragment.
        Glide.with(YiYuanApp.mContext)
                .load(dataDTO.getHeadPortrait())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.mipmap.icon_touxiang))
                .into(mIvTouxiang);
        mTvName.setText(dataDTO.getName());
        // The department goes into the tv_zhiwei view. The tv_xuexiao, tv_zhuanye and tv_geren
        // views are not changed here and keep what the layout gives them.
        mTvZhiwei.setText(dataDTO.getDepartment());
        mZhuyanyeTxt.setText(dataDTO.getAreasExpertise());
        mGerenTxt.setText(dataDTO.getIntroduction());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                _mActivity.onBackPressed();
                break;
        }
    }
}
