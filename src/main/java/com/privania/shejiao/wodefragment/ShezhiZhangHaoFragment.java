/*
 * Account security menu: the back icon pops this screen, one row opens the password recovery
 * screen and the other opens the phone number change screen. Both rows start their screen on top
 * of this one through extraTransaction, so backing out of either returns here.
 */
package com.privania.shejiao.wodefragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportFragment;

public class ShezhiZhangHaoFragment extends MySupportFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RelativeLayout mRlGenghuanhaoma;
    private RelativeLayout mRlZhaohuimima;

    public static ShezhiZhangHaoFragment newInstance() {
        Bundle args = new Bundle();
        ShezhiZhangHaoFragment fragment = new ShezhiZhangHaoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void findIDs(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mRlGenghuanhaoma = view.findViewById(R.id.rl_genghuanhaoma);
        mRlZhaohuimima = view.findViewById(R.id.rl_zhaohuimima);

        // All three views share this fragment as their listener, and onClick dispatches on view
        // id; an id with no matching branch does nothing.
        mIvBack.setOnClickListener(this);
        mRlGenghuanhaoma.setOnClickListener(this);
        mRlZhaohuimima.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        mTvTitle.setText("账号安全");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            _mActivity.onBackPressed();
        }else if (view.getId() == R.id.rl_zhaohuimima){
            // Each tap builds a fresh screen instance through newInstance.
            extraTransaction().start(SheZhiZhangHaoZhaohuiFragment.newInstance());
        }else if (view.getId() == R.id.rl_genghuanhaoma) {
            extraTransaction().start(SheZhiZhangHaoGengHuanFrgament.newInstance());
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_wodeshezhizhanghao;
    }
}
