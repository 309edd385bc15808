/*
 * Lists the member's medication reminders and opens the add form. findIDs sets up a vertical
 * RecyclerView backed by HomeFuyaoAdapter and wires the add button. Each time the fragment becomes
 * visible, onSupportVisible fetches the list again, so returning from AddFuYaoTiXingActivity shows
 * a saved reminder. Only responses with the OK code reach the adapter; errors and other codes
 * leave the current rows as they are.
 */
package com.privania.shejiao.homeactivity.zhiliaotixingfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.privania.shejiao.R;
import com.privania.shejiao.adapter.HomeFuyaoAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.FuYaoList;

import java.util.List;

/**
 * 服药
 */
public class FuYaoFragment extends MySupportFragment implements View.OnClickListener {
    /**
     * 用于创建新实例的工厂方法。
     */
    public static FuYaoFragment newInstance() {
        // The arguments bundle is empty; the fragment takes no parameters.
        Bundle args = new Bundle();
        FuYaoFragment fragment = new FuYaoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView mLvList;
    private TextView mTvFuyaoadd;
    private HomeFuyaoAdapter fuyaoAdapter;

    @Override
    protected void findIDs(View rootView) {
        mLvList = rootView.findViewById(R.id.lv_list);
        mTvFuyaoadd = rootView.findViewById(R.id.tv_fuyaoadd);
        mTvFuyaoadd.setOnClickListener(this);
        mLvList.setLayoutManager(new LinearLayoutManager(_mActivity));
        fuyaoAdapter = new HomeFuyaoAdapter(_mActivity);
        mLvList.setAdapter(fuyaoAdapter);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_homezhiliaofuyao;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        getFuYaoList();
    }

    private void getFuYaoList() {
        // No member id or other parameter is passed with this request.
        IRequest.get(_mActivity, RequestPathConfig.FINDBYMEMBERID).execute1(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                FuYaoList fuYaoList = GsonUtils.object(result, FuYaoList.class);
                if (fuYaoList.getCode() == AppNetCode.OKCODE) {
                    setFuyaoData(fuYaoList.getData());
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void setFuyaoData(List<FuYaoList.DataDTO> data) {
        fuyaoAdapter.setDataDTOS(data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_fuyaoadd) {
            // Started with no extras, so the activity opens in add mode with an empty id.
            ActivityUtils.startActivity(_mActivity, AddFuYaoTiXingActivity.class);
        }
    }
}
