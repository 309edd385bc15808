/*
 * Shows the patient's profile as the first step of applying to add a doctor, and lets height and
 * weight be changed in place. Each time the fragment becomes visible it asks the server for the
 * isPerfect flag and for the patient info. The info fills the rows and is kept in wodeInfo. Height
 * and weight come from a three-column digit picker; each choice is posted through uploadPerfert,
 * which reloads the profile on success or shows wodeInfo again on failure. Name, sex and
 * birth-date rows open GeRenRenZhengActivity while isPerfect is true. The next button opens
 * YiShengZaiXianAddFragment with the same doctor and template ids.
 */
package com.privania.shejiao.homeactivity.wenrenfragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.privania.shejiao.R;
import com.privania.shejiao.YiYuanApp;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.model.WoDeIsPerectRes;
import com.privania.shejiao.model.WodeInfo;
import com.privania.shejiao.utils.IdCardNumberUtils;
import com.privania.shejiao.utils.MSToast;
import com.privania.shejiao.wodeactivity.GeRenRenZhengActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class YiShengZaiXianFragment extends MySupportFragment implements View.OnClickListener {

    private RelativeLayout mRlChusheng;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvTishi;
    private TextView mTvRenzheng;
    private TextView mEtXingming;
    private TextView mEtXingbie;
    private TextView mEtCushengriqi;
    private TextView mEtTizhong;
    private TextView mEtShengao;
    private TextView mEtPhone;
    private RelativeLayout mRlXingbie;
    private RelativeLayout mLlTizhong;
    private RelativeLayout mLlShengao;
    private TextView mTvNext;
    /**
     * Stays false until getIsPerfect gets an OK reply, so clicks made before that reply act as if
     * the flag were false.
     */
    private boolean isPerfect=false;
    /** The profile last loaded; a failed save shows it again. */
    private WodeInfo wodeInfo;

    /**
     * These arguments are not used on this screen. onClick forwards them unchanged to
     * YiShengZaiXianAddFragment.newInstance.
     */
    public static YiShengZaiXianFragment newInstance(String id, String templateId) {
        Bundle bundle = new Bundle();
        YiShengZaiXianFragment fragment = new YiShengZaiXianFragment();
        bundle.putString("id",id);
        bundle.putString("templateId",templateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void findIDs(View v) {
        mIvBack = v.findViewById(R.id.iv_back);
        mTvTitle = v.findViewById(R.id.tv_title);
        mTvTishi = v.findViewById(R.id.tv_tishi);
        mTvRenzheng = v.findViewById(R.id.tv_renzheng);
        mEtXingming = v.findViewById(R.id.et_xingming);
        mEtXingbie = v.findViewById(R.id.et_xingbie);
        mEtCushengriqi = v.findViewById(R.id.et_cushengriqi);
        mEtTizhong = v.findViewById(R.id.et_tizhong);
        mEtShengao = v.findViewById(R.id.et_shengao);
        mEtPhone = v.findViewById(R.id.et_phone);
        mTvNext = v.findViewById(R.id.tv_next);

        mLlTizhong = v.findViewById(R.id.ll_tizhong);
        mLlShengao = v.findViewById(R.id.ll_shengao);
        mRlXingbie = v.findViewById(R.id.rl_xingbie);
        mRlChusheng = v.findViewById(R.id.rl_chusheng);
    }

    @Override
    protected void initData() {
        super.initData();
        mTvTitle.setText("在线申请添加医生");

        mIvBack.setOnClickListener(this);
        mTvRenzheng.setOnClickListener(this);

        mRlXingbie.setOnClickListener(this);
        mRlChusheng.setOnClickListener(this);

        mLlTizhong.setOnClickListener(this);
        mLlShengao.setOnClickListener(this);

        mTvNext.setOnClickListener(this);
        // The name row is a TextView given a click listener; tapping it does not edit text but may
        // open GeRenRenZhengActivity.
        mEtXingming.setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_zaixianshenqingtianjaiyisheng;
    }



    /**
     * Both requests run again on every visible event, so values changed on another screen are read
     * again. The two replies are independent and may arrive in either order.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        getIsPerfect();
        getPatientInfo();
    }

    /**
     * A non-OK code shows the server's message. A network error is ignored and leaves isPerfect as
     * it was.
     */
    private void getIsPerfect() {
        IRequest.get(_mActivity,RequestPathConfig.ISPERFECT).execute1(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                WoDeIsPerectRes res = GsonUtils.object(response,WoDeIsPerectRes.class);
                if(res.getCode()== AppNetCode.OKCODE){
                    isPerfect = res.isData();
                }else {
                    MSToast.show(res.getMessage());
                }
            }

            @Override
            public void onError(String status) {

            }
        });
    }

    /**
     * Only an OK reply replaces wodeInfo and redraws the rows. A failure keeps the earlier
     * profile, or none if nothing has loaded yet.
     */
    private void getPatientInfo() {
        IRequest.get(_mActivity, RequestPathConfig.FINDPATIENTINFO).execute1(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                WodeInfo info = GsonUtils.object(response,WodeInfo.class);
                if(info.getCode()== AppNetCode.OKCODE){
                    wodeInfo = info;
                    shezhiData(info);
                }
            }

            @Override
            public void onError(String status) {

            }
        });
    }

    /**
     * Sex and birth date are read from the ID card number, not from separate fields; without an ID
     * card these rows stay unchanged. A height or weight of 0 counts as unset and shows 请选择.
     */
    private void shezhiData(WodeInfo info) {
        mEtXingming.setText(info.getData().getName());
        // Birth date comes from the ID card number through IdCardNumberUtils, not from a separate
        // profile field.
        if(!TextUtils.isEmpty(info.getData().getIdCard())){
            mEtCushengriqi.setText(IdCardNumberUtils.getBirthDayFromIdCard(info.getData().getIdCard()));

            // The sex utility returns a Map, and its display text is read under the key
            // "sex_by_string".
            Map xingbie = IdCardNumberUtils.getSexFromIdCard(info.getData().getIdCard());
            String sexText = (String) xingbie.get("sex_by_string");
            mEtXingbie.setText(sexText);
        }

        if(info.getData().getHeight()!=0){
            mEtShengao.setText(info.getData().getHeight()+"");
        }else {
            mEtShengao.setText("请选择");
        }

        if(info.getData().getWeight()!=0){
            mEtTizhong.setText(info.getData().getWeight()+"");
        }else {
            mEtTizhong.setText("请选择");
        }

        // Once an ID card exists, the button reads 已认证 and is disabled. A disabled view no longer
        // delivers clicks, so onClick's tv_renzheng branch stops running.
        if(!TextUtils.isEmpty(info.getData().getIdCard())){
            mTvRenzheng.setText("已认证");
            mTvRenzheng.setEnabled(false);
        }
        mEtPhone.setText(info.getData().getPhone());
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.iv_back){
            _mActivity.onBackPressed();
        }else if(v.getId() == R.id.tv_renzheng){
            // When isPerfect is true, tapping opens the verification screen. When it is false, the
            // toast 已经认证 is shown instead.
            if(isPerfect){
                ActivityUtils.startActivity(_mActivity,GeRenRenZhengActivity.class);
            }else {

                MSToast.show("已经认证");
            }

        }else if(v.getId() == R.id.rl_xingbie) {
            if(isPerfect){
                ActivityUtils.startActivity(_mActivity,GeRenRenZhengActivity.class);
            }

        }else if(v.getId() == R.id.rl_chusheng){
            if(isPerfect){
                ActivityUtils.startActivity(_mActivity,GeRenRenZhengActivity.class);
            }
        }
        else if(v.getId() == R.id.ll_shengao){
            // The codes 10 and 11 tell showShenGao whether the chosen value is saved as height or
            // as weight.
            showShenGao(10);
        }else if(v.getId() == R.id.ll_tizhong){
            showShenGao(11);
        }else if(v.getId() == R.id.tv_next){
            extraTransaction().start(YiShengZaiXianAddFragment.newInstance(getArguments().getString("id"),getArguments().getString("templateId")));
        }else if(v.getId() == R.id.et_xingming){
            if(isPerfect){
                ActivityUtils.startActivity(_mActivity,GeRenRenZhengActivity.class);
            }
        }
    }

    /**
     * type selects the field: 10 means height, 11 means weight, which also sets the picker title.
     * Any other value shows the picker, but a selection saves nothing.
     */
    private void showShenGao(int type) {
        // bai holds the texts "0" to "9". shi and ge repeat that same list ten times each, so
        // every column offers 0-9 whatever is picked in the column before it.
        List<String> bai = new ArrayList<String>();
        List<List<String>> shi = new ArrayList();
        List<List<List<String>>> ge = new ArrayList<>();
        //100  10  1

        for (int i = 0; i < 10; i++) {
            bai.add(i + "");
        }

        for (int i = 0; i < 10; i++) {
            shi.add(bai);
        }
        for (int i = 0; i < 10; i++) {
            ge.add(shi);
        }

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(_mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                int baiw = Integer.parseInt(bai.get(options1));
                int shiw = Integer.parseInt(shi.get(options1).get(option2));
                int gew = Integer.parseInt(ge.get(options1).get(option2).get(options3));
                // The three positions form a decimal number. For example, positions 1, 7 and 5
                // give 1*100 + 7*10 + 5 = 175. The range is 0 to 999. Choosing 0, 0, 0 posts 0,
                // which shezhiData shows as 请选择 after the reload.
                int value = baiw * 100 + shiw * 10 + gew;
                if(type==10){
                    setHeight(value);
                    // The row shows the picked value at once. uploadPerfert later replaces it with
                    // the server's profile, or with wodeInfo if saving fails.
                    mEtShengao.setText(value+"");
                }else if(type==11){
                    setWeight(value);
                    mEtTizhong.setText(value+"");
                }

            }
        }).setOutSideCancelable(false)
                .setTitleText((type==10) ? "选择身高" :"选择体重")
                .setSubmitColor(ContextCompat.getColor(YiYuanApp.mContext, R.color.wode_bg))
                .setCancelColor(ContextCompat.getColor(YiYuanApp.mContext, R.color.wode_bg))
                .build();
        // The three lists are passed as linked levels: the second and third columns are picked by
        // indexing into shi and ge with the earlier choices.
        pvOptions.setPicker(bai, shi, ge);//三级选择器
        pvOptions.show();

    }



    /**
     * Like setHeight, it posts a single field as a decimal string, so the server receives a
     * partial profile update.
     */
    private void setWeight(int weight) {
        Map<String,String> map = new HashMap<>();
        map.put("weight",weight+"");
        uploadPerfert(map);
    }

    private void setHeight(int height) {
        Map<String,String> map = new HashMap<>();
        map.put("height",height+"");
        uploadPerfert(map);
    }

    /**
     * The time picker shows only year, month and day. The chosen date is written to the row and
     * posted as birthDay in the pattern yyyy-MM-dd.
     */
    private void showRiqi(){
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(_mActivity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String birthDay = format.format(date);
                mEtCushengriqi.setText(birthDay);
                setBirData(birthDay);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleText("选择出生日期")
                .setSubmitColor(ContextCompat.getColor(_mActivity,R.color.black))
                .setCancelColor(ContextCompat.getColor(_mActivity,R.color.black))
                .build();

        pvTime.show();
    }

    private void setBirData(String birthDay) {
        Map<String,String> map = new HashMap<>();
        map.put("birthDay",birthDay);
        uploadPerfert(map);
    }

    /**
     * Offers two choices. The chosen text is shown at once and posted as the code made in
     * onOptionsSelect.
     */
    private void showXingBie() {
        List<String> gender = new ArrayList<>();
        gender.add("男");
        gender.add("女");
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(_mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = gender.get(options1);
                // 男 is posted as 1 and any other choice, here 女, as 2.
                int xingbie = (tx.equals("男") ? 1 : 2);
                setSex(xingbie);
                mEtXingbie.setText(tx);

            }
        }).setOutSideCancelable(false)
                .setTitleText("选择性别")
                .setSubmitColor(ContextCompat.getColor(YiYuanApp.mContext, R.color.wode_bg))
                .setCancelColor(ContextCompat.getColor(YiYuanApp.mContext, R.color.wode_bg))
                .build();
        pvOptions.setPicker(gender, null, null);//添加数据源

        pvOptions.show();
    }

    private void setSex(int xingbie) {
        Map<String,String> map = new HashMap<>();
        map.put("sex",xingbie+"");
        uploadPerfert(map);
    }
    /**
     * On success the profile is fetched again, so the screen shows the server's values instead of
     * only the local edit; on failure the last loaded profile is shown again.
     */
    private void uploadPerfert(Map<String,String> map){
        // Each call sends only the fields in map, one field per call from the setters above.
        IRequest.post(_mActivity,RequestPathConfig.PERFECT,map).execute(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                BaseResponse res = GsonUtils.object(response, BaseResponse.class);
                if(res.getCode()== AppNetCode.OKCODE){
                    // The reload is started before the toast and does not wait for it. The rows
                    // update once getPatientInfo's reply arrives.
                    getPatientInfo();
                    MSToast.show("已保存");
                }else {
                    MSToast.show(res.getMessage());
                    // With no profile loaded yet, the local edit stays on screen even though
                    // saving failed.
                    if(wodeInfo!=null){
                        shezhiData(wodeInfo);
                    }
                }
            }

            @Override
            public void onError(String status) {
                MSToast.show("网络异常，请稍后重试");
                // A network error restores the rows the same way, so the screen does not keep a
                // value the server never stored.
                if(wodeInfo!=null){
                    shezhiData(wodeInfo);
                }
            }
        });
    }
}
