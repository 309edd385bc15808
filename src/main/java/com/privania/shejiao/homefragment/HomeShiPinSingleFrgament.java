/*
 * One tab's paged list of teaching videos for the label passed as the "tags" argument. It loads
 * pages of 30 from TEACHINGPAGELIST by pageNo. A refresh, and the tab becoming visible, start
 * again at page 1 with a new list object, while load-more moves pageNo forward. Each request
 * remembers the list that was current when it started, and a reply is dropped once that list has
 * been replaced. Tapping a row plays its video in one shared VideoPopup.
 */
package com.privania.shejiao.homefragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privania.shejiao.R;
import com.privania.shejiao.adapter.HomeShiPinSingleAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.HomeShiPinRes;
import com.privania.shejiao.utils.CellClickListener;
import com.privania.shejiao.utils.MSToast;
import com.privania.shejiao.weight.VideoPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeShiPinSingleFrgament extends MySupportFragment {

    /**
     * Stores the tag under "tags". getPageList reads it back as the "label" parameter, so the two
     * keys must match.
     */
    public static HomeShiPinSingleFrgament newInstance(String tag){
        Bundle bundle = new Bundle();
        HomeShiPinSingleFrgament singleFrgament = new HomeShiPinSingleFrgament();
        bundle.putString("tags",tag);
        singleFrgament.setArguments(bundle);
        return singleFrgament;
    }


    private RecyclerView mRwView;
    private SmartRefreshLayout mSwRefresh;
    private HomeShiPinSingleAdapter shiPinSingleAdapter;

    @Override
    protected void findIDs(View view) {
        mRwView = view.findViewById(R.id.rw_view);
        mSwRefresh = view.findViewById(R.id.sw_refresh);

        // The adapter and the popup are built here, so later callbacks such as onSupportVisible
        // and the tap handler find them set.
        mRwView.setLayoutManager(new LinearLayoutManager(_mActivity));
        shiPinSingleAdapter = new HomeShiPinSingleAdapter(_mActivity);
        mRwView.setAdapter(shiPinSingleAdapter);

        // One popup serves every tap. It is passed -1 and null where RiChangFragment passes the
        // video's second and id values.
        popup = new VideoPopup(_mActivity);

        shiPinSingleAdapter.setListener(new CellClickListener() {
            @Override
            public void cellClickWithPostion(int postion, int type) {
                // The position indexes dataDTOS. The adapter is always given this same list
                // object, so rows and indexes line up.
                popup.setVideoUrl(dataDTOS.get(postion).getVideoUrl(),-1,null);
                popup.showPopup();
            }
        });




    }

    @Override
    protected void initData() {
        super.initData();
        mSwRefresh.autoRefresh();

        // A refresh discards every page loaded so far and starts again from page 1.
        mSwRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                // The list is replaced and shown at once; responses still in flight for the old
                // list are dropped in getPageList.
                dataDTOS = new ArrayList<>();
                shiPinSingleAdapter.setDataDTOS(dataDTOS);
                getPageList();
            }
        });

        // Load-more keeps the current list and appends the next page to it.
        mSwRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Nothing is listed yet (the first page still loading or failed): a next page would
                // stand alone, so only a refresh loads.
                if (dataDTOS.isEmpty()) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // pageNo advances before the request and is rolled back if it fails, so a failed
                // load asks for the same page on the next try.
                pageNo++;
                getPageList();
            }
        });

    }


    /**
     * Page counter that starts at 1. For example, after two successful load-mores it is 3. If
     * loading page 3 fails, it goes back to 2, so the next load-more asks for page 3 again.
     */
    private int pageNo = 1;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Becoming visible resets exactly like a refresh. If it overlaps with autoRefresh, each
        // creates its own list, and only the reply for the newer list is kept.
        pageNo = 1;
        dataDTOS = new ArrayList<>();
        shiPinSingleAdapter.setDataDTOS(dataDTOS);
        getPageList();
    }

    private void getPageList() {

        Map<String , String > param = new HashMap<>();
        param.put("pageNo",pageNo+"");
        // The page size is fixed at 30.
        param.put("pageSize","30");
        // The arguments are never null here, because newInstance always attaches a bundle.
        param.put("label",getArguments().getString("tags"));
        // Remembers which list this request belongs to, for the check in onSuccess.
        final List<HomeShiPinRes.DataDTOX.DataDTO> pageList = dataDTOS;


        IRequest.post(_mActivity, RequestPathConfig.TEACHINGPAGELIST,param).execute(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                HomeShiPinRes homeShiPinRes = GsonUtils.object(response,HomeShiPinRes.class);
                // A non-OK code shows the server's message and steps pageNo back. Page 1 is never
                // stepped below 1.
                if(homeShiPinRes.getCode()== AppNetCode.OKCODE){
                    // A reply for a list replaced meanwhile (refresh, shown again) is dropped.
                    if (pageList != dataDTOS) {
                        mSwRefresh.finishRefresh();
                        mSwRefresh.finishLoadMore();
                        return;
                    }
                    // Appends the page to the current list, then shezhiData passes that same list
                    // to the adapter so the new rows appear.
                    dataDTOS.addAll(homeShiPinRes.getData().getData());
                    shezhiData();
                }else {
                    MSToast.show(homeShiPinRes.getMessage());
                    if (pageNo > 1) {
                        pageNo--;
                    }
                }
                // Both finish calls run on every path, so whichever indicator started the request,
                // refresh or load-more, stops.
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }

            @Override
            public void onError(String error) {
                // A network error rolls back the page the same way as a bad code, but shows no
                // message.
                if (pageNo > 1) {
                    pageNo--;
                }
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }
        });
    }

    /**
     * On reset this list is replaced with a new object, never cleared, and that object identity is
     * what the check in getPageList compares.
     */
    private List<HomeShiPinRes.DataDTOX.DataDTO> dataDTOS = new ArrayList<>();

    private void shezhiData() {
        shiPinSingleAdapter.setDataDTOS(dataDTOS);
    }

    /**
     * Created once in findIDs and shown again for every tap.
     */
    private VideoPopup popup;
    @Override
    public int setContentView() {
        return R.layout.fragment_homeshipinsingle;
    }
}
