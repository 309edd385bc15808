/*
 * Screen with a title, a back button and tabbed pages. After a POST to LABELPAGELIST with type
 * "2", it builds one tab title and one HomeShiPinSingleFrgament for each label returned, passing
 * the label's id. The pager adapter reads mFragments and mTitles, which are filled in the same
 * loop, so index i of both refers to the same label. No tabs appear unless a reply carries the OK
 * code and at least one label.
 */
package com.privania.shejiao.homefragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class HomeShiPinFragment extends MySupportFragment implements View.OnClickListener {



    /**
     * Attaches an empty bundle, since this fragment reads no arguments.
     */
    public static HomeShiPinFragment newInstance(){
        Bundle bundle = new Bundle();
        HomeShiPinFragment fragment = new HomeShiPinFragment();
        fragment.setArguments(bundle);
        return fragment;

    }



    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtSearch;
    private SlidingTabLayout mSlideTab;
    private ViewPager mVp;
    /**
     * Stays null until setBiaoQiandata runs. The pager adapter that reads it is created only after
     * it is filled.
     */
    private String[] mTitles = null;

    @Override
    protected void findIDs(View view) {


        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mEtSearch = view.findViewById(R.id.et_search);
        mSlideTab = view.findViewById(R.id.slide_tab);
        mVp = view.findViewById(R.id.vp);



    }

    @Override
    protected void initData() {
        super.initData();

        mTvTitle.setText("视频教学");

        // The fragment is its own click listener. onClick tells views apart by id.
        mIvBack.setOnClickListener(this);

        getBiaoQian();

    }

    /**
     * Pages are appended in label order. The pager adapter's getItem and getCount read this list
     * directly.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private void getBiaoQian() {

        Map<String ,String> param = new HashMap<>();
        param.put("type","2");
        // The call is asynchronous, so the screen shows only its title until a reply arrives.
        IRequest.post(_mActivity, RequestPathConfig.LABELPAGELIST,param).execute(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                LabelRes labelRes = GsonUtils.object(response,LabelRes.class);

                // Tabs are built only for an OK code with a non-null, non-empty label list. Any
                // other reply, and onError, leave the pager empty.
                if(labelRes.getCode()== AppNetCode.OKCODE){
                    List<LabelRes.DataDTOX.DataDTO> dataDTOS = labelRes.getData().getData();
                    if(dataDTOS!=null && dataDTOS.size()>0){
                        setBiaoQiandata(dataDTOS);
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    private void setBiaoQiandata(List<LabelRes.DataDTOX.DataDTO> dataDTOS) {

        // Sized to the label count. For example, 3 labels give mTitles[0..2], and mFragments gains
        // 3 pages, each created with its own label id.
        mTitles = new String[dataDTOS.size()];

        for(int i=0;i<dataDTOS.size();i++){
            LabelRes.DataDTOX.DataDTO dataDTO = dataDTOS.get(i);
            mTitles[i] = dataDTO.getName();
            mFragments.add(HomeShiPinSingleFrgament.newInstance(dataDTO.getId()));
        }


        // The pages live inside this fragment, so they go to the child fragment manager. The
        // adapter is created after both lists are filled, so its first getCount sees the full
        // size.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mVp.setAdapter(mAdapter);
        // Hands the titles to the tab bar, which shows mTitles[i] over page i.
        mSlideTab.setViewPager(mVp,mTitles);

    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so it is the only case.
        switch (v.getId()){
            case R.id.iv_back:
                _mActivity.onBackPressed();
                break;
        }

    }

    private MyPagerAdapter mAdapter;

    /**
     * Returns the pages built in advance by position instead of creating them on demand. The count
     * always equals the number of labels.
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


    @Override
    public int setContentView() {
        return R.layout.fragment_homeshipin;
    }
}
