/*
 * Shows every department in a grid. initData hides the ll_top row, sets the title and back button,
 * attaches an empty adapter and then posts a department request with no parameters. A successful
 * reply is appended to dataDTOS and handed to the adapter, while any other code shows the server's
 * message as a toast. Tapping a grid item has no effect, and the back icon goes back through the
 * host activity.
 */
package com.privania.shejiao.homeactivity.wenrenfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privania.shejiao.R;
import com.privania.shejiao.adapter.HomeWenZhenDeartAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.DeartmentRes;
import com.privania.shejiao.utils.MSToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuAnBuKeShiFragment extends MySupportFragment implements View.OnClickListener {
    private GridView mGvList;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private HomeWenZhenDeartAdapter homeWenZhenDeartAdapter;
    /**
     * Holds the departments received so far. Each successful reply is appended, and nothing in
     * this class removes entries.
     */
    private List<DeartmentRes.DataDTO> dataDTOS = new ArrayList<>();
    private RelativeLayout mLlTop;

    public static QuAnBuKeShiFragment newInstance() {
        Bundle args = new Bundle();
        QuAnBuKeShiFragment fragment = new QuAnBuKeShiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_homewenzhenkeshi;
    }

    @Override
    protected void findIDs(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mGvList = view.findViewById(R.id.gv_list);
        mLlTop = view.findViewById(R.id.ll_top);
        // WenZhenKeFragment uses the same layout and leaves this row alone; here it is hidden.
        mLlTop.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        mIvBack.setOnClickListener(this);
        mTvTitle.setText("全部科室");
        // The adapter exists before the request goes out, so setDearpetData always has a target
        // when the reply arrives.
        homeWenZhenDeartAdapter = new HomeWenZhenDeartAdapter(_mActivity);
        mGvList.setAdapter(homeWenZhenDeartAdapter);
        getAllDepart();
        mGvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void getAllDepart() {
        HashMap<String, String> params = new HashMap<>();
        // Unlike WenZhenKeFragment, no "hospital" key is sent, so the request carries no filter at
        // all.
        IRequest.post(_mActivity, RequestPathConfig.DOCTORGETDEPARTMENT, params).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // The whole reply is parsed before the code is checked, so the success branch
                // relies on getData being present whenever the code equals OKCODE.
                DeartmentRes deartmentRes = GsonUtils.object(result, DeartmentRes.class);
                if (deartmentRes.getCode() == AppNetCode.OKCODE) {
                    // Appends the reply to the existing list, then passes the whole list to the
                    // adapter.
                    dataDTOS.addAll(deartmentRes.getData());
                    setDearpetData();
                } else {
                    MSToast.show(deartmentRes.getMessage());
                }
            }

            @Override
            public void onError(String result) {

            }
        });
    }

    private void setDearpetData() {
        // The adapter receives the same list object that dataDTOS refers to.
        homeWenZhenDeartAdapter.setDataDTOS(dataDTOS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                _mActivity.onBackPressed();
                break;
        }
    }
}
