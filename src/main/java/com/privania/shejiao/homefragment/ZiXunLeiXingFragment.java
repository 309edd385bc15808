/*
 * Loads the label list and turns it into swipeable tabs, with one ZiXunLeiXingSingleFragment page
 * per label. Each page is given the label id and this fragment's ids argument. initData sends the
 * label request once; on a successful, non-empty reply, setBiaoQiandata fills mTitles and
 * mFragments in one pass and binds them to the ViewPager and the tab strip. If the request fails,
 * returns a non-OK code or yields no labels, no adapter is set and the pager stays empty.
 */
package com.privania.shejiao.homefragment;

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
import com.privania.shejiao.utils.MSToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZiXunLeiXingFragment extends MySupportFragment {
    private ViewPager mVp;
    private SlidingTabLayout mSlideTab;

    /**
     * Tab titles, paired by index with mFragments because both are filled in the same loop.
     */
    private String[] mTitles = null;

    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String type = null;

    public static ZiXunLeiXingFragment newInstance(String type){
        Bundle args = new Bundle();
        ZiXunLeiXingFragment fragment = new ZiXunLeiXingFragment();
        // The type string is stored under the key ids and read back in initData.
        args.putString("ids",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_zixunleixing;
    }

    @Override
    protected void findIDs(View view) {
        mSlideTab = view.findViewById(R.id.slide_tab);
        mVp = view.findViewById(R.id.vp);
    }

    @Override
    protected void initData() {
        super.initData();
        getBiaoQian();
        // type is read only when the tabs are built in setBiaoQiandata from the reply callback,
        // not when the request is sent.
        type = getArguments().getString("ids");
    }

    private void getBiaoQian(){
        Map<String,String> pamas = new HashMap<>();
        // The request always asks for label type 1, whatever this fragment's type is; the
        // fragment's type only reaches the pages.
        pamas.put("type","1");

        IRequest.post(_mActivity, RequestPathConfig.LABELPAGELIST,pamas).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                LabelRes labelRes = GsonUtils.object(result,LabelRes.class);
                // A non-OK code is passed over without any message, unlike a network error, which
                // shows a toast.
                if (labelRes.getCode() == AppNetCode.OKCODE){
                   List<LabelRes.DataDTOX.DataDTO> dataDTOS =  labelRes.getData().getData();
                   if (dataDTOS != null && dataDTOS.size() > 0){
                       setBiaoQiandata(dataDTOS);
                   }
                }
            }

            @Override
            public void onError(String e) {
                MSToast.show("网络异常，请稍后重试");
            }
        });
    }

    private void setBiaoQiandata(List<LabelRes.DataDTOX.DataDTO> dataDTOS){
        mTitles = new String[dataDTOS.size()];
        for (int i = 0; i < dataDTOS.size(); i++) {
            LabelRes.DataDTOX.DataDTO dataDTO = dataDTOS.get(i);
            mTitles[i] = dataDTO.getName();
             mFragments.add(ZiXunLeiXingSingleFragment.newInstance(dataDTO.getId(),type));
        }
        // Uses the child fragment manager because the pages belong to this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mVp.setAdapter(mAdapter);
        mSlideTab.setViewPager(mVp, mTitles);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count comes from mFragments and the titles from mTitles, and both hold one entry
            // per label after setBiaoQiandata.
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
