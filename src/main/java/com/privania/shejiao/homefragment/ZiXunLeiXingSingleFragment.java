/*
 * Shows one paged list of items for the label id and type passed in as arguments, optionally
 * narrowed by a search text that arrives over EventBus. Pull-to-refresh, a search event and the
 * page becoming visible again each put a fresh empty list into dataDTOS and the adapter, then ask
 * for page 1. Load-more asks for the next page, and getPageList appends the reply to whichever
 * list was current when the request was sent. A tap on a cell either likes that item, or opens its
 * detail screen and reports a view. findIDs must run before initData and onSupportVisible, since
 * both use the adapter and refresh layout it sets up.
 */
package com.privania.shejiao.homefragment;

import static android.content.ContentValues.TAG;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.privania.shejiao.adapter.HomeZiXunAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.model.ZiXunRes;
import com.privania.shejiao.utils.CellClickListener;
import com.privania.shejiao.utils.Log;
import com.privania.shejiao.utils.MSToast;
import com.privania.shejiao.utils.ZiXunSearchEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZiXunLeiXingSingleFragment extends MySupportFragment {
    private RecyclerView mRwView;
    private SmartRefreshLayout mSwRefresh;
    /**
     * 无消息的页面
     */
    private RelativeLayout mClNomessage;
    /**
     * label holds the "ids" argument and is sent as labelId; content is the search text, null
     * until the first search event, and is sent only when non-empty.
     */
    private String label, type, content;
    /**
     * 1-based number of the page last requested; each reset sets it to 1 and a failed load-more
     * moves it back.
     */
    private int pageNo = 1;
    /**
     * The list the adapter shows; each reset replaces it and never clears it, so getPageList can
     * spot a stale reply by identity.
     */
    private List<ZiXunRes.DataDTOX.DataDTO> dataDTOS = new ArrayList<>();

    private HomeZiXunAdapter ziXunAdapter;

    /**
     * Puts ids and type into the arguments, where initData reads them back as label and type.
     */
    public static ZiXunLeiXingSingleFragment newInstance(String ids, String type) {
        Bundle args = new Bundle();
        ZiXunLeiXingSingleFragment fragment = new ZiXunLeiXingSingleFragment();
        args.putString("ids", ids);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void findIDs(View v) {
        // Registered here and unregistered in onDestroyView, so searchEvent can only arrive
        // between building and destroying the view.
        registerEventBus();
        mRwView = v.findViewById(R.id.rw_view);
        mSwRefresh = v.findViewById(R.id.sw_refresh);
        mClNomessage = v.findViewById(R.id.cl_nomessage);
        mRwView.setLayoutManager(new LinearLayoutManager(_mActivity));
        ziXunAdapter = new HomeZiXunAdapter(_mActivity);
        mRwView.setAdapter(ziXunAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        label = getArguments().getString("ids");
        type = getArguments().getString("type");
        Log.e(TAG, label + "--- " + type);
        mSwRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh drops the old list and starts again from page 1, so page one is
                // not appended twice; the new list is shown at once.
                pageNo = 1;
                dataDTOS = new ArrayList<>();
                ziXunAdapter.setDataDTOS(dataDTOS);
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
                // pageNo is raised before the request and lowered again if the request fails, so
                // a retry after an error asks for the same page.
                pageNo++;
                getPageList();
            }
        });
        ziXunAdapter.setListener(new CellClickListener() {
            @Override
            public void cellClickWithPostion(int postion, int type) {
                // postion indexes dataDTOS, the list the adapter shows: each reset hands it to the
                // adapter at once and shezhiData again after every load.
                ZiXunRes.DataDTOX.DataDTO dataDTO = dataDTOS.get(postion);
                // Here type is the click kind from the adapter and hides the field of the same
                // name; values other than 1 and 0 do nothing.
                if (type == 1) {
                    likesZiXun(dataDTO.getId(), dataDTO);
                } else if (type == 0) {
                    //如果是进入详情
                    Intent intent = new Intent(_mActivity, XiangQingActivity.class);
                    intent.putExtra("id", dataDTO.getId());
                    intent.putExtra("type", "zixun");
                    ActivityUtils.startActivity(intent);
                    liulan(dataDTO.getId());
                }
            }
        });
    }

    /**
     * Reports one view of the item by a GET with its id as query parameter; success and failure
     * are both ignored.
     */
    private void liulan(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        IRequest.get(_mActivity, RequestPathConfig.CONSULTINGVIEWS, params)
                .execute1(new RequestListener() {
                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    /**
     * Runs on the main thread because it touches the adapter; each event restarts the list from
     * page 1 with the new search text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(ZiXunSearchEvent event){
        // An empty search clears an earlier filter and lists everything again. content stays set
        // for later pages and refreshes.
        if (event!=null){
            content=event.getSearch();
            pageNo=1;
            // A new list, as in refresh, shown at once.
            dataDTOS = new ArrayList<>();
            ziXunAdapter.setDataDTOS(dataDTOS);
            getPageList();
        }
    }
    /**
     * 资讯点赞
     */
    private void likesZiXun(String id, ZiXunRes.DataDTOX.DataDTO dataDTO) {
        // Sends the like as a GET; on a success code the local count goes up by one and the whole
        // list redraws, without reloading the item from the server.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        IRequest.get(_mActivity, RequestPathConfig.CONSULTINGLIKES, params)
                .execute1(new RequestListener() {
                    @Override
                    public void onSuccess(String data) {
                        BaseResponse baseResponse = GsonUtils.object(data, BaseResponse.class);
                        if (baseResponse.getCode() == AppNetCode.OKCODE) {
                            // dataDTO is the object held in the list, so the change shows on
                            // redraw; if the list was replaced meanwhile, the change lands on an
                            // item no longer shown.
                            dataDTO.setLikes(dataDTO.getLikes() + 1);
                            ziXunAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    /**
     * Runs each time the fragment becomes visible, so coming back to it reloads page 1 and drops
     * any later pages already loaded.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        pageNo = 1;
        dataDTOS = new ArrayList<>();
        ziXunAdapter.setDataDTOS(dataDTOS);
        getPageList();
    }

    /**
     * 分页查询列表
     */
    private void getPageList() {
        // Builds a JSON POST body with pageNo, pageSize 30, labelId, type and, if set, content,
        // all as strings; for example, the second load-more after a reset sends pageNo "3".
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "30");
        params.put("labelId", label);
        params.put("type", type);
        if (!TextUtils.isEmpty(content)){
            params.put("content",content);
        }
        // Records which list this request fills; onSuccess compares the current list against it.
        final List<ZiXunRes.DataDTOX.DataDTO> pageList = dataDTOS;
        IRequest.post(_mActivity, RequestPathConfig.CONSULTINGPAGELIST, params)
                .execute(new RequestListener() {
                    @Override
                    public void onSuccess(String data) {
                        ZiXunRes ziXunRes = GsonUtils.object(data, ZiXunRes.class);
                        if (ziXunRes.getCode() == AppNetCode.OKCODE) {
                            // A reply for a list replaced meanwhile (refresh, search, shown
                            // again) is dropped.
                            if (pageList != dataDTOS) {
                                mSwRefresh.finishRefresh();
                                mSwRefresh.finishLoadMore();
                                return;
                            }
                            // Appends the page in server order; an empty first page leaves the
                            // list empty, which shows the empty-state view.
                            dataDTOS.addAll(ziXunRes.getData().getData());
                            if (dataDTOS.size() > 0) {
                                mClNomessage.setVisibility(View.GONE);
                            } else {
                                mClNomessage.setVisibility(View.VISIBLE);
                            }
                            shezhiData();
                        } else {
                            // A non-success code counts as a failure: the server message is
                            // toasted and pageNo steps back as in onError, but never below 1.
                            MSToast.show(ziXunRes.getMessage());
                            if (pageNo > 1) {
                                pageNo--;
                            }
                        }
                        mSwRefresh.finishRefresh();
                        mSwRefresh.finishLoadMore();
                    }

                    @Override
                    public void onError(String error) {
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        mSwRefresh.finishRefresh();
                        mSwRefresh.finishLoadMore();
                    }
                });
    }

    /**
     * Hands the current list to the adapter again after rows were appended.
     */
    private void shezhiData() {

        ziXunAdapter.setDataDTOS(dataDTOS);
    }

    /**
     * Layout holding the list, the refresh layout and the empty-state view looked up in findIDs.
     */
    @Override
    public int setContentView() {
        return R.layout.fragment_zixunleixingsingle;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }
}
