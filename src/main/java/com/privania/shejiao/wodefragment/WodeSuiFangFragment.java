/*
 * Follow-up plan list: it loads plan entries page by page from the follow-page-list endpoint into
 * a RecyclerView, with pull-to-refresh and load-more. pageNo and dataDTOS are shared between the
 * two listeners and getFollowList. Refresh resets both, load-more advances the page, and each
 * successful response appends its entries and hands the whole list to the adapter. An empty-state
 * view shows when the list is still empty after an OK response.
 */
package com.privania.shejiao.wodefragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privania.shejiao.R;
import com.privania.shejiao.adapter.WoDeSuiFangAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.SuiFangRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WodeSuiFangFragment extends MySupportFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRwView;
    private SmartRefreshLayout mSwRefresh;
    /**
     * 1-based number of the page last requested; refresh sets it back to 1.
     */
    private int pageNo = 1;
    private WoDeSuiFangAdapter suiFangAdapter;
    /**
     * All entries loaded so far across pages. It is replaced with a new empty list on refresh and
     * appended to on each OK response.
     */
    private List<SuiFangRes.DataDTOX.DataDTO> dataDTOS = new ArrayList<>();
    private RelativeLayout mClNomessage;
    public static WodeSuiFangFragment newInstance() {
        Bundle args = new Bundle();
        WodeSuiFangFragment fragment = new WodeSuiFangFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void findIDs(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mRwView = view.findViewById(R.id.rw_view);
        mSwRefresh = view.findViewById(R.id.sw_refresh);
        mClNomessage = view.findViewById(R.id.cl_nomessage);

        mIvBack.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();

        mTvTitle.setText("随访计划");
        mRwView.setLayoutManager(new LinearLayoutManager(_mActivity));
        suiFangAdapter = new WoDeSuiFangAdapter(_mActivity);
        mRwView.setAdapter(suiFangAdapter);
        // The first page is fetched once here, before the refresh and load-more listeners are
        // attached.
        getFollowList();

        mSwRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting both the page and the list before the request makes page 1 replace
                // what was shown instead of adding to it.
                pageNo = 1;
                dataDTOS = new ArrayList<>();
                getFollowList();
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
                // The page number goes up before the request and is rolled back if the request
                // fails or returns a non-OK code.
                pageNo++;
                getFollowList();
            }
        });
    }

    private void getFollowList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo + "");
        // Fixed page size of 30 entries per request.
        map.put("pageSize", "30");
        IRequest.post(_mActivity, RequestPathConfig.FOLLOWPAGELIST, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                SuiFangRes baseResponse = GsonUtils.object(result, SuiFangRes.class);
                if (baseResponse.getCode() == AppNetCode.OKCODE) {
                    // Appends this page to what is already listed, then hides the empty-state view
                    // if at least one entry is held and shows it otherwise.
                    dataDTOS.addAll(baseResponse.getData().getData());
                    if (dataDTOS.size() > 0){
                        mClNomessage.setVisibility(View.GONE);
                    }else {
                        mClNomessage.setVisibility(View.VISIBLE);
                    }
                    setSuifangData();
                } else if (pageNo > 1) {
                    pageNo--;
                }
                // Both indicators are finished in every outcome, because this one method serves
                // both refresh and load-more.
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }

            @Override
            public void onError(String error) {
                // Same page rollback as for a non-OK code; the list and the empty-state view stay
                // as they were.
                if (pageNo > 1) {
                    pageNo--;
                }
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }
        });

    }

    private void setSuifangData() {
        // Hands the whole accumulated list, not just the newest page, to the adapter.
        suiFangAdapter.setDataDTOS(dataDTOS);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            _mActivity.onBackPressed();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_wodesuifang;
    }
}
