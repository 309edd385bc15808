/*
 * Builds a tabbed pager whose tabs come from a label list fetched from the server. initData calls
 * getBiaoQian, which posts type "3" to the label endpoint and passes an OK, non-empty reply to
 * setBiaoQiandata. That method makes one title and one TuiJianSingleFragment per label, passing
 * the label's id, then attaches MyPagerAdapter and binds the tab strip to the pager. Until a
 * successful reply arrives, the pager has no adapter and no tabs.
 */
package com.privania.shejiao.faxianfragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.LabelRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuiJianFragment extends MySupportFragment {
    public static TuiJianFragment newInstance() {
        Bundle args = new Bundle();

        TuiJianFragment fragment = new TuiJianFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SlidingTabLayout mSlideTab;
    private ViewPager mVp;
    private MyPagerAdapter mAdapter;

    /**
     * Tab titles are filled in the same loop and order as mFragments, so the same index names the
     * same page.
     */
    private String[] mTitles = null;

    @Override
    protected void findIDs(View view) {
        mSlideTab = view.findViewById(R.id.slide_tab);
        mVp = view.findViewById(R.id.vp);
    }

    @Override
    protected void initData() {
        super.initData();

        getBiaoQian();
    }

    private void getBiaoQian() {
        Map<String, String> getParam = new HashMap<>();
        getParam.put("type", "3");

        IRequest.post(_mActivity, RequestPathConfig.LABELPAGELIST, getParam).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                LabelRes labelRes = GsonUtils.object(result,LabelRes.class);
                if(labelRes.getCode() == AppNetCode.OKCODE){
                    List<LabelRes.DataDTOX.DataDTO> dataDTOS = labelRes.getData().getData();
                    // A null or empty label list, a non-OK code or an error leaves the screen
                    // without tabs, and the user is shown nothing.
                    if(dataDTOS != null && dataDTOS.size() > 0){
                        setBiaoQiandata(dataDTOS);
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Pages in tab order; MyPagerAdapter reads its count and items from this list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private void setBiaoQiandata(List<LabelRes.DataDTOX.DataDTO> dataDTOS){
        mTitles = new String[dataDTOS.size()];
        for(int i = 0; i<dataDTOS.size(); i++){
            LabelRes.DataDTOX.DataDTO dataDTO = dataDTOS.get(i);
            mTitles[i] = dataDTO.getName();
            TuiJianSingleFragment tuiJianSingleFragment = TuiJianSingleFragment.newInstance(dataDTO.getId());
            mFragments.add(tuiJianSingleFragment);
        }
        // getChildFragmentManager makes the pages children of this fragment rather than of the
        // activity.
        mAdapter = new TuiJianFragment.MyPagerAdapter(getChildFragmentManager());
        mVp.setAdapter(mAdapter);
        mSlideTab.setViewPager(mVp, mTitles);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_faxiantuijian;
    }

    /**
     * Serves pages and titles straight from mFragments and mTitles, so both must have the same
     * length before the adapter is set.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
