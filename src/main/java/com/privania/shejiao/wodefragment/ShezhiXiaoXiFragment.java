/*
 * Notification settings screen: it binds a back icon, a title and a switch, and sets the title
 * text. Tapping the back icon returns to the previous screen. The switch is looked up, but no
 * listener or state is attached to it here.
 */
package com.privania.shejiao.wodefragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportFragment;

public class ShezhiXiaoXiFragment extends MySupportFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private Switch mIdSwitch;

    public static ShezhiXiaoXiFragment newInstance() {
        Bundle args = new Bundle();
        ShezhiXiaoXiFragment fragment = new ShezhiXiaoXiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void findIDs(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mIdSwitch = view.findViewById(R.id.id_switch);

        // Only the back icon gets a click listener, so onClick has only that id to handle.
        mIvBack.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();

        mTvTitle.setText("消息通知");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            _mActivity.onBackPressed();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_wodeshezhitongzhi;
    }
}
