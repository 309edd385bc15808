/*
 * Shows a paged list of doctors for one department at one hospital, with pull-to-refresh and
 * load-more. pageNo and dataDTOS are the shared state: refresh resets both, load-more raises
 * pageNo, and getDoctorList posts the current page with the department and hospital, appends the
 * reply and rolls pageNo back when a page fails. The adapter holds the same list object as
 * dataDTOS, which keeps cell positions valid. A cell click with tag 0 opens the doctor's profile,
 * and any other tag opens YiShengZaiXianFragment with the doctor id and template id.
 */
package com.privania.shejiao.homeactivity.wenrenfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privania.shejiao.R;
import com.privania.shejiao.adapter.WenZhenDocAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.WenZhenDoclistRes;
import com.privania.shejiao.utils.CellClickListener;
import com.privania.shejiao.utils.MSToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WenZhenKeShiDocFragment extends MySupportFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvKeshi;
    private TextView mTvName;
    private RecyclerView mRwView;
    private WenZhenDocAdapter docAdapter;
    /**
     * The 1-based number of the page last asked for. It stays at 1 or above because each rollback
     * is floored at 1.
     */
    private int pageNo = 1;
    /**
     * Every loaded row in page order. Refresh replaces it with a fresh list, and each successful
     * page appends to it.
     */
    private List<WenZhenDoclistRes.DataDTOX.DataDTO> dataDTOS = new ArrayList<>();
    private SmartRefreshLayout mSwRefresh;
    /**
     * The department and hospital names from the arguments. Both are sent with every page request,
     * so refresh and load-more keep the same filter.
     */
    private String depart;
    private String hotal;

    /**
     * initData reads back the "depart" and "hotal" keys written here.
     */
    public static WenZhenKeShiDocFragment newInstance(String id, String depart, String hotal) {
        Bundle args = new Bundle();
        WenZhenKeShiDocFragment fragment = new WenZhenKeShiDocFragment();
        args.putString("department", depart);
        args.putString("depart", depart);
        args.putString("hotal", hotal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_homewenzhenkeshidoc;
    }

    @Override
    protected void findIDs(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvKeshi = view.findViewById(R.id.tv_keshi);
        mTvName = view.findViewById(R.id.tv_name);
        mRwView = view.findViewById(R.id.rw_view);
        mSwRefresh = view.findViewById(R.id.sw_refresh);
    }

    @Override
    protected void initData() {
        super.initData();
        mIvBack.setOnClickListener(this);
        mTvTitle.setText("问诊咨询");
        mRwView.setLayoutManager(new LinearLayoutManager(_mActivity));
        docAdapter = new WenZhenDocAdapter(_mActivity);
        mRwView.setAdapter(docAdapter);
        // Both values are read before getDoctorList, whose request map takes them.
        depart = getArguments().getString("depart");
        hotal = getArguments().getString("hotal");
        mTvKeshi.setText(depart);
        mTvName.setText(hotal);
        // The first page loads at pageNo 1 without a gesture; the finish calls in the reply then
        // apply to no running indicator.
        getDoctorList();
        mSwRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                // The adapter gets the new list at once, so a row tapped before the reply (or after
                // a failed refresh) indexes the same list that is shown.
                dataDTOS = new ArrayList<>();
                docAdapter.setDataDTOS(dataDTOS);
                getDoctorList();
            }
        });

        mSwRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Nothing is listed yet (the first page still loading or failed): a next page would
                // stand alone, so only a refresh loads.
                if (dataDTOS.isEmpty()) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // pageNo goes up before the request and is rolled back if it fails, so a failed
                // page is asked for again next time.
                pageNo++;
                getDoctorList();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        docAdapter.setListener(new CellClickListener() {
            @Override
            public void cellClickWithPostion(int position, int tag) {
                // The position indexes the current list, which is also the adapter's list.
                WenZhenDoclistRes.DataDTOX.DataDTO dataDTO = dataDTOS.get(position);
                // Tag 0 opens the profile by doctor id; every other value opens
                // YiShengZaiXianFragment with the id and template id.
                if (tag == 0) {
                    extraTransaction().start(WenZhenDocXiangqingFragment.newInstance(dataDTO.getId()));
                } else {
                    extraTransaction().start(YiShengZaiXianFragment.newInstance(dataDTO.getId(), dataDTO.getTemplateId()));
                }
            }
        });
    }

    private void getDoctorList() {
        Map<String, String> params = new HashMap<>();
        // pageNo is sent as a decimal string and pageSize is fixed at 30. For example, after two
        // load-mores from the first page the request carries pageNo "3" with pageSize "30".
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "30");
        params.put("department", depart);
        params.put("hospital", hotal);

        IRequest.post(_mActivity, RequestPathConfig.DOCTORPAGELIST, params).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                WenZhenDoclistRes doclistRes = GsonUtils.object(result, WenZhenDoclistRes.class);
                if (doclistRes.getCode() == AppNetCode.OKCODE) {
                    // The doctors sit one level deeper, in getData().getData(). Appending changes
                    // the list the adapter already holds, and setDoclistData hands it over again.
                    dataDTOS.addAll(doclistRes.getData().getData());
                    setDoclistData();
                } else {
                    MSToast.show(doclistRes.getMessage());
                    // For example, a failed load-more at pageNo 3 returns it to 2, while a failed
                    // refresh at pageNo 1 stays at 1 because of the floor.
                    pageNo = Math.max(1, pageNo - 1);
                }
                // One callback serves the first load, refresh and load-more, so both indicators
                // are ended here whichever one started the request.
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }

            @Override
            public void onError(String result) {
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
                // A network failure rolls pageNo back exactly as a non-OK code does, so both kinds
                // of failure leave paging in the same state.
                pageNo = Math.max(1, pageNo - 1);
            }
        });
    }

    private void setDoclistData() {
        docAdapter.setDataDTOS(dataDTOS);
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
