/*
 * Shows today's blood-pressure reading above a list of items from the consulting list endpoint.
 * initData wires the two action rows, requests today's reading, builds the list and its adapter,
 * requests page type "1" and subscribes to EventBus. Any non-empty String event, such as the one
 * posted after a reading is saved in SaoMiaoXueyaActivity, makes it fetch today's figures again.
 * Tapping an item either opens XiangQingActivity for it and reports a view, or sends a like and
 * raises the item's local count.
 */
package com.privania.shejiao.homeactivity.xueyafrgament;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.privania.shejiao.R;
import com.privania.shejiao.activity.XiangQingActivity;
import com.privania.shejiao.adapter.HomeShouYeAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.model.HomeConList;
import com.privania.shejiao.model.XueYaheXinLvTodayRes;
import com.privania.shejiao.utils.CellClickListener;
import com.privania.shejiao.utils.MSToast;
import com.privania.shejiao.weight.JiLuFaZhiPop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JinRiCeLiangFragment extends MySupportFragment implements View.OnClickListener {

    private TextView mTvXueyazhi;
    private TextView mTvZhuangtai;
    private TextView mTvShousuoyazhi;
    private TextView mTvSuozhangyazhi;
    private TextView mTvXinluzhi;
    private RecyclerView mLvList;
    private HomeShouYeAdapter shouYeAdapter;
    /**
     * The click handler looks items up here by adapter position. getPageList replaces this list
     * with a new one, so it must always be the list last passed to the adapter through shezhiData,
     * or positions point at the wrong items.
     */
    private List<HomeConList.DataDTO> dataDTOS = new ArrayList<>();

    private LinearLayout mLlTinajiajilu;
    private LinearLayout mLlShezhiyujing;
    /**
     * Built once in findIDs and shown again on each tap of the warning row, so one popup instance
     * is reused.
     */
    private JiLuFaZhiPop zhiPop;

    private TextView mTvToday;//今日时间

    public static JinRiCeLiangFragment newInstance() {
        Bundle args = new Bundle();
        JinRiCeLiangFragment fragment = new JinRiCeLiangFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void findIDs(View view) {
        mTvXueyazhi = view.findViewById(R.id.tv_xueyazhi);
        mTvZhuangtai = view.findViewById(R.id.tv_zhuangtai);
        mTvShousuoyazhi = view.findViewById(R.id.tv_shousuoyazhi);
        mTvSuozhangyazhi = view.findViewById(R.id.tv_suozhangyazhi);
        mTvXinluzhi = view.findViewById(R.id.tv_xinluzhi);
        mLvList = view.findViewById(R.id.lv_list);
        mLlTinajiajilu = view.findViewById(R.id.ll_tinajiajilu);
        mLlShezhiyujing = view.findViewById(R.id.ll_shezhiyujing);
        mTvToday = view.findViewById(R.id.tv_today);

        zhiPop = new JiLuFaZhiPop(_mActivity);
    }


    private String getToday() {
        // Formats the current time to the minute with the pattern yyyy-MM-dd HH:mm. It is read
        // only once, in initData, so the label does not move forward while the fragment stays
        // open.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(new Date());
    }


    @Override
    protected void initData() {
        super.initData();
        mLlTinajiajilu.setOnClickListener(this);
        mLlShezhiyujing.setOnClickListener(this);

        // Its callback only touches the TextViews found in findIDs, so it can be sent before the
        // list and adapter exist.
        getTodayXueya();
        mLvList.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The adapter must exist before getPageList runs, because the list callback passes its
        // data to shouYeAdapter through shezhiData and the like callback refreshes it.
        shouYeAdapter = new HomeShouYeAdapter(_mActivity);
        mLvList.setAdapter(shouYeAdapter);
        getPageList("1");
        // Paired with unregisterEventBus in onDestroyView. While it is registered, searchEvent
        // receives posted String events.
        registerEventBus();
        mTvToday.setText(getToday());
        shouYeAdapter.setListener(new CellClickListener() {
            @Override
            public void cellClickWithPostion(int position, int type) {
                // Type 1 is a like and type 0 opens the detail screen. Any other type does
                // nothing.
                HomeConList.DataDTO dataDTO = dataDTOS.get(position);
                // 0，点击条目进详情   1，点赞
                if(type == 1){
                    likesZiXun(dataDTO.getId(),dataDTO);
                }else if(type == 0){
                    Intent intent = new Intent(_mActivity, XiangQingActivity.class);
                    intent.putExtra("id", dataDTO.getId());
                    intent.putExtra("type", "zixun");
                    ActivityUtils.startActivity(intent);
                    // The view report is sent right after the detail screen starts, and nothing
                    // waits for its result.
                    liulan(dataDTO.getId());
                }
            }
        });
    }

    /**
     * Sends a like for one item. On an OK code the local count goes up by one, for example from 12
     * to 13, and the whole list is redrawn instead of being fetched again. A non-OK code or an
     * error leaves the count as it was.
     */
    private void likesZiXun(String id,HomeConList.DataDTO dataDTO){
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        IRequest.get(_mActivity, RequestPathConfig.CONSULTINGLIKES, params).execute1(new RequestListener() {
            @Override
            public void onSuccess(String string) {
                BaseResponse baseResponse = GsonUtils.object(string, BaseResponse.class);
                if(baseResponse.getCode() == AppNetCode.OKCODE){
                    dataDTO.setLikes(dataDTO.getLikes() + 1);
                    shouYeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }



    private void liulan(String id){
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // No listener is passed, so nothing here acts on the outcome.
        IRequest.get(_mActivity, RequestPathConfig.CONSULTINGVIEWS, params).execute1(null);
    }


    private void getPageList(String type){
        // A fresh list is made before each request, so a reload replaces the earlier items instead
        // of adding to them.
        dataDTOS = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        IRequest.post(_mActivity, RequestPathConfig.CONSULTINGLIST,params).execute(new RequestListener() {
            @Override
            public void onSuccess(String string) {
                HomeConList homeListRes = GsonUtils.object(string, HomeConList.class);
                if(homeListRes.getCode() == AppNetCode.OKCODE){
                    dataDTOS.addAll(homeListRes.getData());
                    shezhiData();
                }else{
                    MSToast.show(homeListRes.getMessage());
                }
            }

            @Override
            public void onError(String error) {
            }
        });

    }


    private void shezhiData() {
        shouYeAdapter.setDataDTOS(dataDTOS);
    }

    //获取今日血压信息
    private void getTodayXueya() {
        IRequest.get(_mActivity, RequestPathConfig.PRESSURERECORDFINDBLOODPRESSURETODAY).execute1(new RequestListener() {
            @Override
            public void onSuccess(String string) {
                XueYaheXinLvTodayRes todayRes = GsonUtils.object(string, XueYaheXinLvTodayRes.class);
                // A non-OK code or an error leaves the figures from the previous fetch on screen.
                if(todayRes.getCode() == AppNetCode.OKCODE){
                    setToday(todayRes.getData());
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Runs on the main thread because the refetch ends in view updates. Any non-empty String
     * starts a refetch, whatever its text; empty or null strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(String message) {
        if (!TextUtils.isEmpty(message)) {
            getTodayXueya();
        }
    }

    // 设置data数据
    private void setToday(XueYaheXinLvTodayRes.DataDTO dataDTO) {
        // Systolic over diastolic, so 130 and 85 show as "130/85". A status outside 1 to 4 matches
        // no branch below, so the status label keeps whatever text it had before.
        mTvXueyazhi.setText(dataDTO.getSystolicPressure()+"/"+dataDTO.getDiastolicPressure());
        mTvXinluzhi.setText(""+dataDTO.getHeartRate());
        mTvShousuoyazhi.setText(""+dataDTO.getSystolicPressure());
        mTvSuozhangyazhi.setText(""+dataDTO.getDiastolicPressure());
        //血压当前状态（1重度高血压、2中度高血压、3轻度高血压、4正常血压）
        if(dataDTO.getStatus() == 1){
            mTvZhuangtai.setText("重度");
        }else if(dataDTO.getStatus() == 2){
            mTvZhuangtai.setText("中度");
        }else if(dataDTO.getStatus() == 3){
            mTvZhuangtai.setText("轻度");
        }else if(dataDTO.getStatus() == 4){
            mTvZhuangtai.setText("正常");
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_tinajiajilu){
            // A successful save there posts a String event, which comes back here through
            // searchEvent and reloads today's figures.
            ActivityUtils.startActivity(_mActivity, SaoMiaoXueyaActivity.class);
        }else if(v.getId() == R.id.ll_shezhiyujing){
            zhiPop.showPublicPop();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches registerEventBus in initData.
        unregisterEventBus();
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_homexueyajinri;
    }


}
