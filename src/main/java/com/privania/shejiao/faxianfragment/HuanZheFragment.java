/*
 * Shows a searchable, paged list of entries with pull-to-refresh, load-more, delete with
 * confirmation, and a button that opens HuanZheFaBuFragment. All loading goes through getPageList,
 * which posts pageNo, a page size of 30 and the search text, then appends the reply to
 * dataDTOList. A refresh, a search change and the EventBus "refresh" event each reset pageNo to 1,
 * swap in a new list and hand it to the adapter through setHuanZhedata before asking. initData
 * uses the views bound in findIDs, so it needs findIDs to have run first. The EventBus
 * registration made in findIDs is undone in onDestroyView.
 */
package com.privania.shejiao.faxianfragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.privania.shejiao.adapter.FaXianHuanZheAdapter;
import com.privania.shejiao.base.MainFrgament;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.model.HuanZheXindeRes;
import com.privania.shejiao.utils.CellClickListener;
import com.privania.shejiao.utils.MSToast;
import com.privania.shejiao.weight.PublicPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HuanZheFragment extends MySupportFragment implements View.OnClickListener{
    public static HuanZheFragment newInstance() {
        Bundle args = new Bundle();

        HuanZheFragment fragment = new HuanZheFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private EditText mEtSearch;
    private RecyclerView mRwView;
    private SmartRefreshLayout mSwRefresh;
    /**
     * Page to request next; it starts at 1 and is set back to 1 before every full reload.
     */
    private int pageNo = 1;
    private RelativeLayout mClNomessage;

    private ImageView mTvFabu;
    /**
     * Rows loaded so far. A reload replaces this list instead of clearing it, so getPageList can
     * tell stale replies apart by identity.
     */
    private List<HuanZheXindeRes.DataDTOX.DataDTO> dataDTOList = new ArrayList<>();
    private FaXianHuanZheAdapter huanZheAdapter;
    /**
     * Row index picked for deletion, kept between the tap and the confirm dialog's callback.
     */
    private int spostion ;

    /**
     * Current search text; it is null until the first edit and is sent only when non-empty.
     */
    private String content;
    @Override
    protected void findIDs(View view) {
        mEtSearch = view.findViewById(R.id.et_search);
        mRwView = view.findViewById(R.id.rw_view);
        mSwRefresh = view.findViewById(R.id.sw_refresh);
        mTvFabu = view.findViewById(R.id.tv_fabu);
        mClNomessage = view.findViewById(R.id.cl_nomessage);
        // Paired with unregisterEventBus in onDestroyView, so refreshData only hears events while
        // the view exists.
        registerEventBus();
    }

    @Override
    protected void initData() {
        super.initData();

        mRwView.setLayoutManager(new LinearLayoutManager(_mActivity));
        huanZheAdapter = new FaXianHuanZheAdapter(_mActivity);
        mRwView.setAdapter(huanZheAdapter);

        mTvFabu.setOnClickListener(this);

        mSwRefresh.autoRefresh();
        mSwRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                // A new list is used instead of clearing the old one, and handed to the adapter at
                // once; replies still in flight for the old list are dropped in getPageList.
                dataDTOList = new ArrayList<>();
                setHuanZhedata();
                getPageList();
            }
        });
        mSwRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Nothing is listed yet (the first page still loading or failed): a next page would
                // stand alone, so only a refresh loads.
                if (dataDTOList.isEmpty()) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // pageNo is rolled back when the request fails, so a failed load-more asks for
                // the same page on the next try.
                pageNo ++;
                getPageList();
            }
        });

        // One popup is reused for every delete, and its confirm callback reads spostion as set by
        // the latest delete tap.
        publicPopup = new PublicPopup(_mActivity);
        publicPopup.setTitle("确定删除心得");
        huanZheAdapter.setListener(new CellClickListener() {
            @Override
            public void cellClickWithPostion(int postion, int code) {
                // Code 1 from the adapter means delete; code 0 opens the post's detail.
                if(code == 1){
                    spostion = postion;
                    publicPopup.showPublicPop();
                }else if(code == 0){
                    Intent intent = new Intent(_mActivity, XiangQingActivity.class);
                    intent.putExtra("id", dataDTOList.get(postion).getId());
                    intent.putExtra("type", "hzxinde");
                    ActivityUtils.startActivity(intent);
                }
            }
        });
        publicPopup.setListner(new PublicPopup.DialogClickListner() {
            @Override
            public void dialogItemSuccessClick() {
                // The stored index can be stale if the list was reloaded while the dialog was
                // open. The size check keeps get from throwing, and deleteById then matches the
                // entry by object.
                if(spostion < dataDTOList.size()){
                    HuanZheXindeRes.DataDTOX.DataDTO dataDTO = dataDTOList.get(spostion);

                    deleteById(dataDTO.getId(), dataDTO);
                }
            }

            @Override
            public void dialogItemCancleClick() {

            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change whose text equals the field's current text restarts the list from
                // page 1 with that text as the filter. Typing two letters therefore sends two
                // page-1 requests, and the first reply is dropped if it arrives after the second
                // reset.
                content = s.toString();
                if(content.equals(mEtSearch.getText().toString())){
                    pageNo = 1;
                    dataDTOList = new ArrayList<>();
                    setHuanZhedata();
                    getPageList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private PublicPopup publicPopup;

    private void deleteById(String id, HuanZheXindeRes.DataDTOX.DataDTO dataDTO){
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        IRequest.post(_mActivity, RequestPathConfig.EXPERIENCEDELETEBYID, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                BaseResponse baseResponse = GsonUtils.object(result, BaseResponse.class);
                if (baseResponse.getCode() == AppNetCode.OKCODE) {
                    // The entry is looked up by object rather than the tapped index, so a reload or
                    // another delete during the request does not remove or notify the wrong row.
                    int index = dataDTOList.indexOf(dataDTO);
                    if (index >= 0) {
                        dataDTOList.remove(index);
                        // Example: with 5 rows, deleting index 1 leaves 4, so the range call below
                        // rebinds positions 1 to 3.
                        huanZheAdapter.notifyItemRemoved(index);
                        // The rows after it are rebound, so their taps report their new positions.
                        huanZheAdapter.notifyItemRangeChanged(index, dataDTOList.size() - index);
                        if (dataDTOList.size() == 0) {
                            mClNomessage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A non-OK code leaves the list untouched and shows the server's message.
                    MSToast.show(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                MSToast.show("网络异常，请稍后重试");
            }
        });
    }


    @Override
    public int setContentView() {
        return R.layout.fragment_faxianhuanzhe;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(String msgEvent){
        // Any non-empty String event containing "refresh" triggers a reload, such as the one
        // HuanZheFaBuFragment posts after publishing. Other String events on the bus are ignored.
        if(!TextUtils.isEmpty(msgEvent) && msgEvent.contains("refresh")){
            pageNo = 1;
            dataDTOList = new ArrayList<>();
            setHuanZhedata();
            getPageList();
        }
    }
    private void getPageList(){
        Map<String,String> map = new HashMap<>();
        // Example: the third load-more after a reset sends pageNo "4" with pageSize "30".
        map.put("pageNo",pageNo+"");
        map.put("pageSize", "30");
        // Without search text the "context" key is left out of the request.
        if(!TextUtils.isEmpty(content))
            map.put("context", content);
        // Captures the list this request fills, for the identity check in onSuccess.
        final List<HuanZheXindeRes.DataDTOX.DataDTO> pageList = dataDTOList;

        IRequest.post(_mActivity, RequestPathConfig.EXPERIENCEPAGELIST,map).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                HuanZheXindeRes huanZheXindeRes = GsonUtils.object(result,HuanZheXindeRes.class);
                if(huanZheXindeRes.getCode() == AppNetCode.OKCODE){
                    // A reply for a list replaced meanwhile (refresh, new search text) is dropped.
                    if (pageList != dataDTOList) {
                        mSwRefresh.finishRefresh();
                        mSwRefresh.finishLoadMore();
                        return;
                    }
                    // An empty page adds nothing. If the list is still empty afterwards, the
                    // empty-state view is shown.
                    dataDTOList.addAll(huanZheXindeRes.getData().getData());
                    if(dataDTOList.size() > 0){
                        mClNomessage.setVisibility(View.GONE);
                    }else{
                        mClNomessage.setVisibility(View.VISIBLE);
                    }
                    setHuanZhedata();
                } else if (pageNo > 1) {
                    pageNo--;
                }
                // Both finish calls run on every reply, because the same request serves refresh
                // and load-more and either one may have started it.
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }

            @Override
            public void onError(String error) {
                // The greater-than-1 guard keeps page 1 from dropping to 0 when a first-page load
                // fails.
                if (pageNo > 1) {
                    pageNo--;
                }
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }
        });

    }

    private void setHuanZhedata(){
        huanZheAdapter.setDataDTOS(dataDTOList);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_fabu){
            // The publish screen is started through the grandparent fragment, which must be a
            // MainFrgament. Any other nesting makes getParentFragment or this cast fail.
            MainFrgament mainFrgament = (MainFrgament)getParentFragment().getParentFragment();
            HuanZheFaBuFragment huanZheFaBuFragment = HuanZheFaBuFragment.newInstance();
            mainFrgament.startBrotherFragment(huanZheFaBuFragment);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterEventBus();
    }
}
