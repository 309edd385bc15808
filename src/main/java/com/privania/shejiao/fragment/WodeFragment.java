/*
 * Shows the user's profile header and a set of entries that open other screens. Every time the
 * fragment becomes visible, getPatientInfo fetches the user's info. On the OK code, shezhiData
 * fills the name and avatar, saves the integral and phone values through SPUtils, and refreshes
 * RongIM's cached user info. Entries either start activities directly or open sibling fragments
 * through the parent MainFrgament.
 */
package com.privania.shejiao.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privania.shejiao.R;
import com.privania.shejiao.base.MainFrgament;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.WodeInfo;
import com.privania.shejiao.wodeactivity.GeRenActivity;
import com.privania.shejiao.wodeactivity.WenZhenJiluActivity;
import com.privania.shejiao.wodeactivity.WodeJiFenActivity;
import com.privania.shejiao.wodefragment.AboutFragment;
import com.privania.shejiao.wodefragment.JinJiFragment;
import com.privania.shejiao.wodefragment.SheZhiFragment;
import com.privania.shejiao.wodefragment.WodeSuiFangFragment;
import com.privania.shejiao.wodefragment.WodeYiShengFragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 我的
 */
public class WodeFragment extends MySupportFragment implements View.OnClickListener {

    private TextView mTvName;
    private ImageView mIvEdit;
    private ImageView mIvHeader;
    private LinearLayout mLlWodeyisheng;
    private LinearLayout mLlWenzhenjilu;
    private LinearLayout mLlSuifangjihua;
    private LinearLayout mLlWodejifen;
    private RelativeLayout mRlGuanyu;
    private RelativeLayout mRlJinji;
    private RelativeLayout mRlShezhi;


    public static WodeFragment newInstance() {
        Bundle args = new Bundle();
        WodeFragment fragment = new WodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void findIDs(View view) {
        mTvName = view.findViewById(R.id.tv_name);
        mIvEdit = view.findViewById(R.id.iv_edit);
        mIvHeader = view.findViewById(R.id.iv_header);
        mLlWodeyisheng = view.findViewById(R.id.ll_wodeyisheng);
        mLlWenzhenjilu = view.findViewById(R.id.ll_wenzhenjilu);
        mLlSuifangjihua = view.findViewById(R.id.ll_suifangjihua);
        mLlWodejifen = view.findViewById(R.id.ll_wodejifen);


        mRlGuanyu = view.findViewById(R.id.rl_guanyu);
        mRlJinji = view.findViewById(R.id.rl_jinji);
        mRlShezhi = view.findViewById(R.id.rl_shezhi);


        // Click handlers are attached here, as soon as the views are found, and every one routes
        // to onClick.
        mIvEdit.setOnClickListener(this);
        mRlGuanyu.setOnClickListener(this);
        mRlJinji.setOnClickListener(this);
        mRlShezhi.setOnClickListener(this);
        mLlWodeyisheng.setOnClickListener(this);
        mLlWenzhenjilu.setOnClickListener(this);
        mLlSuifangjihua.setOnClickListener(this);
        mLlWodejifen.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each id either starts an activity from the host activity or opens a sibling fragment
        // through the parent, which must be a MainFrgament or the cast throws ClassCastException.
        if (view.getId() == R.id.iv_edit) {
            ActivityUtils.startActivity(_mActivity, GeRenActivity.class);
        } else if (view.getId() == R.id.rl_guanyu) {

            ((MainFrgament) getParentFragment()).startBrotherFragment(AboutFragment.newInstance());

        } else if (view.getId() == R.id.rl_shezhi) {
            ((MainFrgament) getParentFragment()).startBrotherFragment(SheZhiFragment.newInstance());
        } else if (view.getId() == R.id.rl_jinji) {
            ((MainFrgament) getParentFragment()).startBrotherFragment(JinJiFragment.newInstance());
        } else if (view.getId() == R.id.ll_wodeyisheng) {
            ((MainFrgament) getParentFragment()).startBrotherFragment(WodeYiShengFragment.newInstance());
        } else if (view.getId() == R.id.ll_wenzhenjilu) {
            ActivityUtils.startActivity(_mActivity, WenZhenJiluActivity.class);
        } else if (view.getId() == R.id.ll_suifangjihua) {
            ((MainFrgament) getParentFragment()).startBrotherFragment(WodeSuiFangFragment.newInstance());
        } else if (view.getId() == R.id.ll_wodejifen) {
            ActivityUtils.startActivity(_mActivity, WodeJiFenActivity.class);
        }

    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Fetches on every visibility change, so the header reflects the server's current data
        // whenever the user comes back to this screen.
        getPatientInfo();
    }


    private void getPatientInfo() {
        IRequest.get(_mActivity, RequestPathConfig.FINDPATIENTINFO).execute1(new RequestListener() {

            @Override
            public void onSuccess(String res) {
                WodeInfo wodeInfo = GsonUtils.object(res, WodeInfo.class);
                // An error or a non-OK code leaves the header, the stored values and the chat
                // cache as they were.
                if (wodeInfo.getCode() == AppNetCode.OKCODE) {

                    shezhiData(wodeInfo);

                }
            }

            @Override
            public void onError(String e) {

            }
        });

    }


    private void shezhiData(WodeInfo wodeInfo) {

        // The header shows getNickName, while the chat user info below uses getName, and the two
        // can differ.
        mTvName.setText(wodeInfo.getData().getNickName());

        // Loads through a Glide request tied to the host activity and crops the image to a circle;
        // the placeholder shows while loading.
        Glide.with(_mActivity)
                .load(wodeInfo.getData().getHeadPortrait())
                .apply(new RequestOptions().centerCrop().transform(new CircleCrop())
                        .placeholder(R.mipmap.icon_touxiang))
                .into(mIvHeader);

        // These values are overwritten on each successful fetch, so they always hold the last
        // server answer.
        SPUtils.getInstance().put("integral", wodeInfo.getData().getIntegral());
        SPUtils.getInstance().put("phone", wodeInfo.getData().getPhone());
        // The null check keeps Uri.parse from being given null, so a missing portrait becomes a
        // null Uri in the chat user info.
        UserInfo userInfo = new UserInfo(wodeInfo.getData().getId(), wodeInfo.getData().getName(), wodeInfo.getData().getHeadPortrait() == null ? null : Uri.parse(wodeInfo.getData().getHeadPortrait()));
        // Updates RongIM's cached profile for this id so chat views can draw the current name and
        // portrait.
        RongIM.getInstance().refreshUserInfoCache(userInfo);

    }

    @Override
    public int setContentView() {
        // Layout resource that supplies every id looked up in findIDs.
        return R.layout.fragment_wode;
    }
}
