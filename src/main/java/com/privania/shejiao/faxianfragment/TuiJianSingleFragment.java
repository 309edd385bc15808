/*
 * Shows one paged list of posts filtered by a label id passed in through newInstance under "tid";
 * TuiJianFragment creates one of these per tab. getPageList posts pageNo, a page size of 30 and
 * the label, appends the reply to dataDTOS and hands the list to the adapter. onSupportVisible,
 * the refresh listener and the load-more listener all go through it. The first two reset pageNo to
 * 1 and swap in a new, empty list before asking, while load-more advances pageNo. Tapping a row
 * with code 0 opens the detail screen for that post.
 */
package com.privania.shejiao.faxianfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privania.shejiao.R;
import com.privania.shejiao.activity.XiangQingActivity;
import com.privania.shejiao.adapter.FaXianTuiJianAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.DisCoverListRes;
import com.privania.shejiao.utils.CellClickListener;
import com.privania.shejiao.utils.MSToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuiJianSingleFragment extends MySupportFragment {
    public static TuiJianSingleFragment newInstance(String id) {
        Bundle args = new Bundle();
        TuiJianSingleFragment fragment = new TuiJianSingleFragment();
        args.putString("tid", id);
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView mRwView;
    private SmartRefreshLayout mSwRefresh;
    /**
     * Next page to request; it is 1 after every reset.
     */
    private int pageNo = 1;

    /**
     * Rows so far. Each reset replaces this list, so getPageList can drop stale replies by
     * identity.
     */
    private List<DisCoverListRes.DataDTOX.DataDTO> dataDTOS = new ArrayList<>();
    private FaXianTuiJianAdapter tuiJianAdapter;
    private RelativeLayout mClNomessage;
    @Override
    protected void findIDs(View view) {
        mRwView = view.findViewById(R.id.rw_view);
        mSwRefresh = view.findViewById(R.id.sw_refresh);
        // initData and onSupportVisible both use tuiJianAdapter, so they need findIDs to have run
        // first.
        mRwView.setLayoutManager(new LinearLayoutManager(_mActivity));
        tuiJianAdapter = new FaXianTuiJianAdapter(_mActivity);
        mRwView.setAdapter(tuiJianAdapter);
        mClNomessage = view.findViewById(R.id.cl_nomessage);

    }

    @Override
    protected void initData() {
        super.initData();

        mSwRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                // A new list is used and handed to the adapter at once; replies still in flight
                // for the previous one are dropped in getPageList.
                dataDTOS = new ArrayList<>();
                tuiJianAdapter.setDataDTOS(dataDTOS);

                getPageList();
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
                // Example: after the first page, load-more asks for page 2, then page 3.
                pageNo ++;
                getPageList();
            }
        });

        tuiJianAdapter.setListener(new CellClickListener() {
            @Override
            public void cellClickWithPostion(int postion, int code) {
                if(code == 0){
                    // Codes other than 0 are ignored. The bounds check skips taps on a position
                    // past the current list, for example after a reset has emptied it.
                    if(dataDTOS != null && postion < dataDTOS.size()){
                        DisCoverListRes.DataDTOX.DataDTO dataDTO = dataDTOS.get(postion);
                        Intent intent = new Intent(_mActivity, XiangQingActivity.class);
                        intent.putExtra("id", dataDTO.getId());
                        // The extras are the post id and the fixed type "faxian"; HuanZheFragment
                        // opens the same activity with "hzxinde".
                        intent.putExtra("type", "faxian");
                        ActivityUtils.startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each call to onSupportVisible restarts the list from page 1, so pages loaded earlier are
        // discarded.
        pageNo = 1;
        dataDTOS = new ArrayList<>();
        tuiJianAdapter.setDataDTOS(dataDTOS);
        getPageList();
    }

    private void getPageList(){
        Map<String,String> map = new HashMap<>();
        map.put("pageNo",pageNo+"");
        map.put("pageSize", "30");
        // The label id comes from the arguments set in newInstance, so instances must be created
        // through it.
        map.put("label", getArguments().getString("tid"));
        final List<DisCoverListRes.DataDTOX.DataDTO> pageList = dataDTOS;

        IRequest.post(_mActivity, RequestPathConfig.DISCOVERPAGELIST,map).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DisCoverListRes disCoverListRes = GsonUtils.object(result, DisCoverListRes.class);
                if(disCoverListRes.getCode() == AppNetCode.OKCODE){
                    // A reply for a list replaced meanwhile (refresh, shown again) is dropped.
                    if (pageList != dataDTOS) {
                        mSwRefresh.finishRefresh();
                        mSwRefresh.finishLoadMore();
                        return;
                    }
                    // An empty page adds nothing. If the list is still empty afterwards, the
                    // empty-state view is shown.
                    dataDTOS.addAll(disCoverListRes.getData().getData());
                    if(dataDTOS.size() > 0){
                        mClNomessage.setVisibility(View.GONE);
                    }else{
                        mClNomessage.setVisibility(View.VISIBLE);
                    }

                    shezhiData();
                }else{
                    // A non-OK code shows the server's message; after this and every other reply
                    // the refresh and load-more animations are stopped.
                    MSToast.show(disCoverListRes.getMessage());
                }
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }

            @Override
            public void onError(String error) {
                // A transport failure leaves the list unchanged and shows no message.
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();

            }
        });

    }

    /**
     * Passes the current list to the adapter after rows are appended.
     */
    private void shezhiData(){
        tuiJianAdapter.setDataDTOS(dataDTOS);

    }


    @Override
    public int setContentView() {
        return R.layout.fragment_tuijiansingle;
    }
}
