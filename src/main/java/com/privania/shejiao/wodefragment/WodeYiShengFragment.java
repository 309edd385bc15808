/*
 * Shows the user's doctors as a paged list fetched from the MYDOCTOR endpoint, with
 * pull-to-refresh and load-more, and opens a RongIM private chat when a row is tapped. findIDs
 * binds the views, initData builds the adapter, requests page one and installs the refresh
 * listeners, and setListener wires row taps. setListener relies on initData having already created
 * the adapter. The fields pageNo and dataDTOS are shared by every path: each successful response
 * appends to dataDTOS, the adapter displays that list, and taps index into it by position.
 */
package com.privania.shejiao.wodefragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privania.shejiao.R;
import com.privania.shejiao.adapter.WodeYisHengAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.WodeYiShengRes;
import com.privania.shejiao.utils.CellClickListener;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WodeYiShengFragment extends MySupportFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRwView;
    private SmartRefreshLayout mSwRefresh;
    private RelativeLayout mClNomessage;
    private WodeYisHengAdapter wodeYisHengAdapter;
    /**
     * One-based page index sent with each request; refresh resets it to 1 and load-more increments
     * it.
     */
    private int pageNo =1;
    /**
     * Accumulates every page loaded since the last refresh; the adapter is handed this list, so it
     * must match what is displayed.
     */
    private List<WodeYiShengRes.DataDTO> dataDTOS = new ArrayList<>();

    /**
     * Takes no arguments; the empty Bundle only gives the fragment an arguments object.
     */
    public static WodeYiShengFragment newInstance() {
        Bundle args = new Bundle();
        WodeYiShengFragment fragment = new WodeYiShengFragment();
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
    public int setContentView() {
        return R.layout.fragment_wodeyisheng;
    }

    @Override
    protected void initData() {
        super.initData();
        mTvTitle.setText("我的医生");
        mRwView.setLayoutManager(new LinearLayoutManager(_mActivity));
        wodeYisHengAdapter = new WodeYisHengAdapter(_mActivity);
        mRwView.setAdapter(wodeYisHengAdapter);
        // Page one is requested before the listeners are installed, and its rows append to the
        // empty dataDTOS.
        getMyDoctor();
        mSwRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                // A new list is built rather than cleared and handed to the adapter at once, so the
                // rows shown are always the rows a tap indexes.
                dataDTOS = new ArrayList<>();
                wodeYisHengAdapter.setDataDTOS(dataDTOS);
                getMyDoctor();
            }
        });
        mSwRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Nothing is listed yet (the first page still loading or failed): a next page would
                // stand alone, so only a refresh loads.
                if (dataDTOS.isEmpty()) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // For example, after pages 1 and 2 have loaded pageNo is 2, so this requests page
                // 3 and its rows append after the existing 60.
                pageNo = pageNo+1;
                getMyDoctor();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        wodeYisHengAdapter.setListener(new CellClickListener() {
            @Override
            public void cellClickWithPostion(int pos, int index) {
                // pos is the tapped row's adapter position, which lines up with dataDTOS because
                // the adapter shows that same list.
                WodeYiShengRes.DataDTO dto = dataDTOS.get(pos);
                // A missing head portrait becomes a null Uri instead of being parsed, so only real
                // strings reach Uri.parse.
                UserInfo userInfo = new UserInfo(dto.getId(),dto.getName(),dto.getHeadPortrait() == null ? null : Uri.parse(dto.getHeadPortrait()));
                // The cache is refreshed before routing so the conversation screen can show this
                // doctor's name and avatar.
                RongIM.getInstance().refreshUserInfoCache(userInfo);
                RouteUtils.routeToConversationActivity(getActivity(), Conversation.ConversationType.PRIVATE, dto.getId());
            }
        });
    }

    /**
     * One page of 30 doctors.
     */
    private void getMyDoctor(){
        HashMap<String,String> params = new HashMap<>();
        // Sent as a string because the request parameters are a String map.
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "30");
        IRequest.get(_mActivity, RequestPathConfig.MYDOCTOR, params).execute1(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                WodeYiShengRes res = GsonUtils.object(response,WodeYiShengRes.class);
                // A non-OK code leaves the list and the placeholder untouched, but the spinners
                // below still stop.
                if (res.getCode() == AppNetCode.OKCODE){
                    dataDTOS.addAll(res.getData());
                    // The placeholder depends on the accumulated total rather than on this page
                    // alone, so an empty page 3 keeps earlier rows visible and the placeholder
                    // hidden.
                    if (dataDTOS.size() > 0){
                        mClNomessage.setVisibility(View.GONE);
                    }else {
                        mClNomessage.setVisibility(View.VISIBLE);
                    }
                    setMyDoctorData();
                }
                // Both finish calls run after every response, so whichever gesture started the
                // request, its spinner stops.
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }

            @Override
            public void onError(String msg) {
                // On failure the list and pageNo are left as they were; only the spinners stop.
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }
        });
    }

    private void setMyDoctorData(){
        // The whole accumulated list is passed on each update, not just the newly fetched page.
        wodeYisHengAdapter.setDataDTOS(dataDTOS);
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view registered with this listener in findIDs.
        switch (v.getId()){
            case R.id.iv_back:
                _mActivity.onBackPressed();
                break;
        }
    }
}
