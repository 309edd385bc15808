/*
 * Works as the settings hub, where taps either open one of two sub-pages or log out. Both
 * sub-pages are pushed with extraTransaction().start on top of this fragment. Logging out removes
 * four stored keys from the default SPUtils store, logs out of RongIM, opens LoginActivity and
 * finishes every activity that is already open.
 */
package com.privania.shejiao.wodefragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.privania.shejiao.R;
import com.privania.shejiao.activity.LoginActivity;
import com.privania.shejiao.base.MySupportFragment;

import io.rong.imkit.RongIM;

public class SheZhiFragment extends MySupportFragment implements View.OnClickListener{

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RelativeLayout mRlZhanghao;
    private RelativeLayout mRlXiaoxi;
    private TextView mTvOut;

    public static SheZhiFragment newInstance() {
        Bundle args = new Bundle();

        SheZhiFragment fragment = new SheZhiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_wodeshezhi;
    }

    @Override
    protected void findIDs(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mRlZhanghao = rootView.findViewById(R.id.rl_zhanghao);
        mRlXiaoxi = rootView.findViewById(R.id.rl_xiaoxi);
        mTvOut = rootView.findViewById(R.id.tv_out);

        mIvBack.setOnClickListener(this);
        mRlXiaoxi.setOnClickListener(this);
        mRlZhanghao.setOnClickListener(this);
        mTvOut.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mTvTitle.setText("设置");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            _mActivity.onBackPressed();
        } else if (v.getId() == R.id.rl_xiaoxi) {
            extraTransaction().start(ShezhiXiaoXiFragment.newInstance());
        } else if (v.getId() == R.id.rl_zhanghao) {
            extraTransaction().start(ShezhiZhangHaoFragment.newInstance());
        } else if (v.getId() == R.id.tv_out) {
            // Only these four keys are removed. Other stored values, such as "phone" that
            // SheZhiZhangHaoGengHuanFrgament reads for its hint, survive a logout.
            SPUtils.getInstance().remove("integral");
            SPUtils.getInstance().remove("token");
            SPUtils.getInstance().remove("yinsi");
            SPUtils.getInstance().remove("chatToken");
            RongIM.getInstance().logout();
            // LoginActivity is started first. Because it is created only after this click handler
            // returns, finishAllActivities closes the existing stack but not the new login screen.
            ActivityUtils.startActivity(_mActivity, LoginActivity.class);
            ActivityUtils.finishAllActivities();

        }
    }
}
