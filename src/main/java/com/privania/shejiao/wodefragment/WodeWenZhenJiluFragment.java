/*
 * Consultation record screen: findIDs embeds the chat library's conversation list fragment as a
 * child in the sss_wenzhenjilu container. initData sets up a RecyclerView with its adapter, plus
 * pull-to-refresh and load-more. Both listeners call getWenzhenjilu, which sends a paged GET to
 * the manager list endpoint. Its callbacks only close the refresh and load-more indicators and do
 * not read the result. Refresh resets pageNo and dataDTOS in the same way as on the follow-up list
 * screen.
 */
package com.privania.shejiao.wodefragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privania.shejiao.R;
import com.privania.shejiao.activity.ContactsFragment;
import com.privania.shejiao.adapter.WodeWenZhenAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.WodeYiShengRes;

import io.rong.imkit.conversationlist.ConversationListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WodeWenZhenJiluFragment extends MySupportFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRwView;
    private SmartRefreshLayout mSwRefresh;
    private RelativeLayout mClNomessage;
    private WodeWenZhenAdapter wodeWenZhenAdapter;
    /**
     * 1-based page number sent with each request; refresh sets it to 1 and load-more adds 1.
     */
    private int pageNo = 1;
    private List<WodeYiShengRes.DataDTO> dataDTOS = new ArrayList<>();
    private ContactsFragment contactsFragment;

    public static WodeWenZhenJiluFragment newInstance() {
        Bundle args = new Bundle();
        WodeWenZhenJiluFragment fragment = new WodeWenZhenJiluFragment();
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
        // Embed the chat conversation list into the container
        ConversationListFragment fragment = new ConversationListFragment();
        // Uses this fragment's child manager, so the container sss_wenzhenjilu is looked up in this
        // fragment's view and the list goes with it.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.sss_wenzhenjilu,fragment);
        // commit() schedules the transaction, so the conversation list is attached after findIDs
        // returns, not during the call.
        transaction.commit();
    }

    /**
     * Swaps whatever child is in the sss_wenzhenjilu container for the given fragment, using the
     * same child manager and scheduled commit as findIDs.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.sss_wenzhenjilu,fragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        super.initData();

        mTvTitle.setText("问诊记录");
        mRwView.setLayoutManager(new LinearLayoutManager(_mActivity));
        wodeWenZhenAdapter = new WodeWenZhenAdapter(_mActivity);
        mRwView.setAdapter(wodeWenZhenAdapter);
        // Requests page 1 once on entry, before the listeners are attached.
        getWenzhenjilu();
        mSwRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                dataDTOS = new ArrayList<>();
                getWenzhenjilu();
            }
        });
        mSwRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Each load-more pull adds one to pageNo before the request, so two pulls after
                // the first load ask for pages 2 and then 3.
                pageNo++;
                getWenzhenjilu();
            }
        });
    }

    private void getWenzhenjilu() {

        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo+"");
        map.put("pageSize", "30");
        // Sent as a GET carrying the page number and a fixed page size of 30, through execute1
        // instead of execute.
        IRequest.get(_mActivity, RequestPathConfig.GETMANAGERLIST, map).execute1(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // Both indicators are closed on success as well as on error, so the spinner stops
                // whichever gesture started the request.
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }

            @Override
            public void onError(String error) {
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            _mActivity.onBackPressed();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_wodewenzhenjilu;
    }
}
