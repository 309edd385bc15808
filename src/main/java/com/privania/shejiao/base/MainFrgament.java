/*
 * Bottom-tab main screen. findIDs either creates the three tab fragments and loads them into
 * fl_tab_container with the first one shown, or picks up the copies already restored there.
 * Tapping a tab bar then marks that bar selected, shows its fragment and hides the others.
 * setListener relies on findIDs having found the bars first, and MySupportFragment calls them in
 * that order.
 */
package com.privania.shejiao.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.privania.shejiao.R;
import com.privania.shejiao.fragment.FaXianFragment;
import com.privania.shejiao.fragment.HomeFragment;
import com.privania.shejiao.fragment.WodeFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 主界面：首页 / 发现 / 我的 三个 tab，子页面通过 startBrotherFragment 盖在主界面上。
 */
public class MainFrgament extends MySupportFragment implements View.OnClickListener {

    /**
     * Tab indexes into mFragments, and the position loadMultipleRootFragment shows first.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;

    private MySupportFragment[] mFragments = new MySupportFragment[3];
    private LinearLayout mLlShouye;
    private LinearLayout mLlFaxian;
    private LinearLayout mLlWode;

    public static MainFrgament newInstance() {
        Bundle args = new Bundle();
        MainFrgament fragment = new MainFrgament();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_main;
    }

    @Override
    protected void findIDs(View view) {
        mLlShouye = view.findViewById(R.id.ll_shouye);
        mLlFaxian = view.findViewById(R.id.ll_faxian);
        mLlWode = view.findViewById(R.id.ll_wode);
        MySupportFragment first = findChildFragment(HomeFragment.class);
        // If HomeFragment is not yet a child, this is a fresh start; otherwise the fragments were
        // restored along with this one, and building new ones would add duplicates.
        if (first == null) {
            mFragments[FIRST] = HomeFragment.newInstance();
            mFragments[SECOND] = FaXianFragment.newInstance();
            mFragments[THIRD] = WodeFragment.newInstance();
            loadMultipleRootFragment(R.id.fl_tab_container, FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD]);
        } else {
            mFragments[FIRST] = first;
            mFragments[SECOND] = findChildFragment(FaXianFragment.class);
            mFragments[THIRD] = findChildFragment(WodeFragment.class);
        }
        // The home bar starts selected to match FIRST being the tab shown on load.
        mLlShouye.setSelected(true);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mLlShouye.setOnClickListener(this);
        mLlFaxian.setOnClickListener(this);
        mLlWode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int index;
        if (v.getId() == R.id.ll_faxian) {
            index = SECOND;
        } else if (v.getId() == R.id.ll_wode) {
            index = THIRD;
        } else {
            // Any id other than the two checked above falls back to the home tab, which covers
            // ll_shouye.
            index = FIRST;
        }
        // Exactly one bar ends up selected; for example, tapping ll_wode gives index 2, so only
        // mLlWode is selected and the third fragment is shown.
        mLlShouye.setSelected(index == FIRST);
        mLlFaxian.setSelected(index == SECOND);
        mLlWode.setSelected(index == THIRD);
        showHideFragment(mFragments[index]);
    }

    /**
     * 在主界面之上打开页面（主界面在 activity 的栈里），返回键回到主界面。
     */
    public void startBrotherFragment(SupportFragment fragment) {
        start(fragment);
    }
}
