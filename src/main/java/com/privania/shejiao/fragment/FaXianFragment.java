/*
 * Switches a container between two child fragments, TuiJianFragment and HuanZheFragment. Both stay
 * loaded, and a click only changes which one is visible. findIDs creates the pair or recovers it,
 * and onClick shows one child while marking its header bar selected. initData attaches the click
 * handlers, so it needs the bars that findIDs looked up.
 */
package com.privania.shejiao.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.faxianfragment.HuanZheFragment;
import com.privania.shejiao.faxianfragment.TuiJianFragment;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 发现
 */
public class FaXianFragment extends MySupportFragment implements View.OnClickListener {

    /**
     * Indexes into mFragments; FIRST is also the child shown when the pair is first loaded.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;

    /**
     * Holds both children in FIRST/SECOND order; findIDs fills it and onClick reads it.
     */
    private MySupportFragment[] mFragments = new MySupportFragment[2];
    private LinearLayout mLlTuijian;
    private LinearLayout mLlHuanzhe;


    public static FaXianFragment newInstance() {
        Bundle args = new Bundle();
        FaXianFragment fragment = new FaXianFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void findIDs(View view) {
        mLlTuijian = view.findViewById(R.id.ll_tuijian);
        mLlHuanzhe = view.findViewById(R.id.ll_huanzhe);
        // A child found here means the fragment manager restored the children, so they are reused;
        // loading new ones would stack duplicates in the container.
        MySupportFragment first = findChildFragment(TuiJianFragment.class);
        if (first == null) {
            mFragments[FIRST] = TuiJianFragment.newInstance();
            mFragments[SECOND] = HuanZheFragment.newInstance();
            // Adds both children to the container at once and shows only FIRST, hiding SECOND, so
            // later switches are show/hide calls that keep each child's state.
            loadMultipleRootFragment(R.id.rl_faxian_container, FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND]);
        } else {
            mFragments[FIRST] = first;
            mFragments[SECOND] = findChildFragment(HuanZheFragment.class);
        }
        // Matches the header to FIRST, the child shown after a fresh load.
        mLlTuijian.setSelected(true);
        mLlHuanzhe.setSelected(false);
    }

    @Override
    protected void initData() {
        super.initData();
        mLlTuijian.setOnClickListener(this);
        mLlHuanzhe.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_tuijian) {
            mLlTuijian.setSelected(true);
            mLlHuanzhe.setSelected(false);
            // showHideFragment shows the given child and hides the one that was shown before.
            showHideFragment(mFragments[FIRST]);
        } else if (view.getId() == R.id.ll_huanzhe) {
            showHideFragment(mFragments[SECOND]);
            mLlTuijian.setSelected(false);
            mLlHuanzhe.setSelected(true);
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_faxian;
    }
}
