/*
 * Shows the user's points balance and a paged list of point records on two tabs: income (type "1")
 * and spending (type "2"). A pull-to-refresh or a tab click resets pageNo to 1 and swaps in a new
 * dataDTOS list before calling getRecordList. Load-more only advances pageNo. getRecordList keeps
 * the list that was current when it was called and drops any reply whose list has since been
 * replaced. Accepted pages are appended, and the whole list is handed to the adapter.
 */
package com.privania.shejiao.wodeactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.privania.shejiao.R;
import com.privania.shejiao.adapter.WoDeJiFenAdapter;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.JiFenCaoZuoRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//我的积分
public class WodeJiFenActivity extends MySupportActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle,mTvJifen;
    private RecyclerView mRwView;
    private SmartRefreshLayout mSwRefresh;
    private LinearLayout mLlShouru,mLlXiaohao;
    /**
     * Tab filter sent as the "type" parameter; only the two tab clicks change it.
     */
    private String type="1";
    /**
     * One-based page counter; load-more raises it and a failed request lowers it again.
     */
    private int pageNo=1;
    private WoDeJiFenAdapter woDeJiFenAdapter;


    /**
     * Holds every page loaded for the current tab. Resets assign a new list instead of clearing
     * this one, so the identity check in getRecordList can spot replies meant for the old list.
     */
    private List<JiFenCaoZuoRes.DataDTOX.DataDTO>dataDTOS=new ArrayList<>();

    @Override
    public int setContentView() {
        ImmersionBar.with(this).reset().init();

        return R.layout.fragment_wodejifen;
    }

    @Override
    protected void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvJifen = findViewById(R.id.tv_jifen);
        mLlShouru = findViewById(R.id.ll_shouru);
        mLlXiaohao = findViewById(R.id.ll_xiaohao);
        mRwView = findViewById(R.id.rw_view);
        mSwRefresh = findViewById(R.id.sw_refresh);

        mIvBack.setOnClickListener(this);
        mLlShouru.setOnClickListener(this);
        mLlXiaohao.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mRwView.setLayoutManager(new LinearLayoutManager(this));
        woDeJiFenAdapter=new WoDeJiFenAdapter(this);
        mRwView.setAdapter(woDeJiFenAdapter);

        // The balance comes from the cached "integral" preference, not from the network. It is
        // read once when the screen opens.
        String point = String.valueOf(SPUtils.getInstance().getInt("integral"));
        mTvJifen.setText(""+point);

        // The income tab starts selected, which matches the initial type "1".
        mLlShouru.setSelected(true);
        // The first page is fetched through the refresh listener registered below, so it gets the
        // same reset of pageNo and dataDTOS as a manual pull.
        mSwRefresh.autoRefresh();


        mSwRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo=1;
                // A fresh list rather than clear(), so a reply still in flight for the previous
                // list fails the identity check and is discarded.
                dataDTOS=new ArrayList<>();
                getRecordList();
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
                // The page number advances before the request and is rolled back when the request
                // fails or is refused.
                pageNo++;
                getRecordList();
            }
        });
    }
    private void getRecordList(){
        Map<String, String> map = new HashMap<>();
        map.put("pageNo",pageNo+"");
        // Fixed page size: pageNo 3 asks for the third block of 30 records.
        map.put("pageSize","30");
        map.put("type",type); //1 收入 2 消耗
        // The list this request is for; a reply that comes after a tab switch or refresh replaced it
        // is dropped.
        final List<JiFenCaoZuoRes.DataDTOX.DataDTO> list = dataDTOS;
        IRequest.post(this, RequestPathConfig.RECORDPAGELIST, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                JiFenCaoZuoRes jiFenCaoZuoRes = GsonUtils.object(response, JiFenCaoZuoRes.class);
                if (jiFenCaoZuoRes.getCode()== AppNetCode.OKCODE){
                    // Compares references, not contents. If the user switches to spending while an
                    // income page is loading, dataDTOS is already a new list, so the income reply
                    // is dropped.
                    if (list == dataDTOS) {
                        // Appends only this page. An empty page adds nothing but leaves pageNo
                        // advanced.
                        dataDTOS.addAll(jiFenCaoZuoRes.getData().getData());
                        setJiFenData();
                    }
                } else if (pageNo > 1) {
                    pageNo--;
                }
                // Both finish calls run because the same method serves refresh, load-more and tab
                // clicks, and it does not track which one started it.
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
    private void setJiFenData() {
        // Passes the whole accumulated list each time, not just the newest page.
        woDeJiFenAdapter.setDataDTOS(dataDTOS);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.iv_back){
            finish();
        }else if (v.getId()==R.id.ll_shouru){
            mLlXiaohao.setSelected(false);
            mLlShouru.setSelected(true);
            // A tab click reloads page 1 directly, without the refresh animation. Tapping the tab
            // that is already selected also reloads it.
            type="1";
            pageNo=1;
            dataDTOS=new ArrayList<>();
            getRecordList();
        }else if (v.getId()==R.id.ll_xiaohao){
            mLlXiaohao.setSelected(true);
            mLlShouru.setSelected(false);
            type="2";
            pageNo=1;
            dataDTOS=new ArrayList<>();
            getRecordList();
        }
    }
}
