/*
 * Shows a paged list of notices with pull-to-refresh and load-more, and opens a detail screen when
 * one is tapped. All requests go through getPageList, which sends pageNo with a page size of 30
 * and appends the reply to the list that was current when the request was sent. A refresh replaces
 * the list and resets pageNo to 1, while load-more advances pageNo. A failed load-more undoes that
 * advance, so the next attempt asks for the same page again. Every callback path stops both the
 * refresh and load-more indicators.
 */
package com.privania.shejiao.homefragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privania.shejiao.R;
import com.privania.shejiao.activity.XiangQingActivity;
import com.privania.shejiao.adapter.HomeTongZhiAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.HomeMessRes;
import com.privania.shejiao.utils.CellClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends MySupportFragment implements View.OnClickListener{
    /**
     * 1-based number of the page most recently requested.
     */
    private int pageNo = 1;
    /**
     * Backing list shared with the adapter. A refresh replaces it rather than clearing it, and
     * that replacement is how stale replies are recognised.
     */
    private List<HomeMessRes.DataDTOX.DataDTO> dataDTOS = new ArrayList<>();

    private ImageView mIvBack;
    private RecyclerView mRwView;
    private SmartRefreshLayout mSwRefresh;
    private HomeTongZhiAdapter tongZhiAdapter;
    private ConstraintLayout mClNomessage;
    private ConstraintLayout mClMessage;
    public static MessageFragment newInstance(){
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int setContentView() {
        return R.layout.fragment_message;
    }

    @Override
    protected void findIDs(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mClNomessage = view.findViewById(R.id.cl_nomessage);
        mRwView = view.findViewById(R.id.rw_view);
        mSwRefresh = view.findViewById(R.id.sw_refresh);
        mClMessage = view.findViewById(R.id.cl_message);
    }

    @Override
    protected void initData() {
        super.initData();
        mIvBack.setOnClickListener(this);
        mRwView.setLayoutManager(new LinearLayoutManager(_mActivity));
        tongZhiAdapter = new HomeTongZhiAdapter(_mActivity);
        mRwView.setAdapter(tongZhiAdapter);
        // The first load runs with pageNo 1, before the refresh and load-more listeners are set.
        getPageList();

        mSwRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 with a new list, so page 1 results are not appended
                // behind pages already loaded; the new list is shown at once.
                pageNo = 1;
                dataDTOS = new ArrayList<>();
                tongZhiAdapter.setDataDTOS(dataDTOS);
                getPageList();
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
                // pageNo is advanced before the request (and rolled back if it fails), and the
                // response is appended to what is already shown.
                pageNo++;
                getPageList();
            }
        });

        tongZhiAdapter.setListener(new CellClickListener() {
            @Override
            public void cellClickWithPostion(int pos, int type) {
                Intent intent = new Intent(_mActivity, XiangQingActivity.class);
                // pos indexes dataDTOS, the same list the adapter was last given. The type extra
                // is fixed to tongzhi for every item from this list.
                intent.putExtra("id", dataDTOS.get(pos).getId());
                intent.putExtra("type", "tongzhi");
                ActivityUtils.startActivity(intent);
            }
        });
    }

    private void getPageList(){
        Map<String,String> pamas = new HashMap<>();
        // Page number and size go as strings in the form map. With 30 per page, the third
        // load-more asks for pageNo 4, which covers items 91 to 120.
        pamas.put("pageNo",pageNo+"");
        pamas.put("pageSize","30");
        // Captured so the callback can tell whether a refresh has replaced the list since this
        // request was sent.
        final List<HomeMessRes.DataDTOX.DataDTO> pageList = dataDTOS;
        IRequest.post(_mActivity, RequestPathConfig.MESSAGEPAGELIST,pamas).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                HomeMessRes homeMessRes = GsonUtils.object(result,HomeMessRes.class);
                if (homeMessRes.getCode() == AppNetCode.OKCODE){
                    // A reply for a list replaced meanwhile by a refresh is dropped.
                    if (pageList != dataDTOS) {
                        // The stale reply is ignored, but both indicators are still stopped, so a
                        // pending gesture does not stay spinning.
                        mSwRefresh.finishRefresh();
                        mSwRefresh.finishLoadMore();
                        return;
                    }
                    dataDTOS.addAll(homeMessRes.getData().getData());
                    // The empty view follows the list's total size after appending. An empty first
                    // page shows it, and an empty later page does not hide the items already
                    // listed.
                    if (dataDTOS.size() > 0){
                        mClNomessage.setVisibility(View.GONE);
                    }else {
                        mClNomessage.setVisibility(View.VISIBLE);
                    }
                    setMessDatas();
                } else if (pageNo > 1) {
                    pageNo--;
                }
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }

            @Override
            public void onError(String e) {
                // Errors stop the indicators, roll back a load-more's pageNo and leave the list
                // unchanged.
                if (pageNo > 1) {
                    pageNo--;
                }
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }
        });
    }

    private void setMessDatas(){
        tongZhiAdapter.setDataDTOS(dataDTOS);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back){
            _mActivity.onBackPressed();
        }
    }
}
