/*
 * Shows a fixed about page and returns to the previous screen when the back icon is tapped.
 */
package com.privania.shejiao.wodefragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportFragment;

public class AboutFragment extends MySupportFragment implements View.OnClickListener{

    private ImageView mIvBack;
    private TextView mTvBanben;
    private RelativeLayout mRlYonghuxieyi;
    private RelativeLayout mRlYinsizhengce;

    /**
     * The argument Bundle is empty but always set, so getArguments never returns null for this
     * fragment.
     */
    public static AboutFragment newInstance() {
        Bundle args = new Bundle();

        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_wodeabout;
    }
    @Override
    protected void findIDs(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mTvBanben = rootView.findViewById(R.id.tv_banben);
        mRlYonghuxieyi = rootView.findViewById(R.id.rl_yonghuxieyi);
        mRlYinsizhengce = rootView.findViewById(R.id.rl_yinsizhengce);

        mIvBack.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // Closing is left to the host activity's back handling rather than done here, so the
            // activity decides what leaving this page means.
            _mActivity.onBackPressed();
        }
    }
}
