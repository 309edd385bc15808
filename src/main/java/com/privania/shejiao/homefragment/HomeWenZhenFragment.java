/*
 * Shows a searchable list of hospitals and opens the consultation screen for the one tapped.
 * initData sets up the list and loads it once with no search term. After that, each edit of the
 * search box swaps in a fresh backing list and calls getAllHotel, which posts the current term and
 * appends the reply to the list that was current when the request was sent. dataDTOS is shared by
 * the adapter, the click handler and the request callback, and every setDataDTOS call hands over
 * that same list, so a tapped position indexes dataDTOS directly. onClick routes the header and
 * row views to other screens.
 */
package com.privania.shejiao.homefragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privania.shejiao.R;
import com.privania.shejiao.adapter.HomeWenZhenAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.homeactivity.WenZhenActivity;
import com.privania.shejiao.homeactivity.wenrenfragment.QuAnBuKeShiFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.DoctorHotelRRes;
import com.privania.shejiao.utils.CellClickListener;
import com.privania.shejiao.utils.MSToast;
import com.privania.shejiao.wodeactivity.WenZhenJiluActivity;
import com.privania.shejiao.wodefragment.WodeYiShengFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeWenZhenFragment extends MySupportFragment implements View.OnClickListener{
    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEtSearch;
    private TextView mTvAdress;
    private TextView mTvKeshi;
    private RecyclerView mRwView;
    private SmartRefreshLayout mSwRefresh;
    private RelativeLayout mLlYisheng;
    private RelativeLayout mLlWenzheen;

    /**
     * Backing list for the adapter. Every successful response is appended here, so a caller
     * replaces it (and hands the new one to the adapter) before requesting a fresh result set.
     */
    private List<DoctorHotelRRes.DataDTO> dataDTOS = new ArrayList<>();

    private HomeWenZhenAdapter wenZhenAdapter;
    /**
     * Current search text. It is null until the first edit, so the initial load sends no search
     * key.
     */
    private String hospital;

    public static HomeWenZhenFragment newInstance(){
        Bundle args = new Bundle();
        HomeWenZhenFragment fragment = new HomeWenZhenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_homewenzhenzixun;
    }

    @Override
    protected void findIDs(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mEtSearch = view.findViewById(R.id.et_search);
        mTvAdress = view.findViewById(R.id.tv_adress);
        mTvKeshi = view.findViewById(R.id.tv_keshi);
        mRwView = view.findViewById(R.id.rw_view);
        mSwRefresh = view.findViewById(R.id.sw_refresh);
        mLlYisheng = view.findViewById(R.id.ll_yisheng);
        mLlWenzheen = view.findViewById(R.id.ll_wenzheen);

        mIvBack.setOnClickListener(this);
        mLlYisheng.setOnClickListener(this);
        mLlWenzheen.setOnClickListener(this);
        mTvKeshi.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mTvTitle.setText("问诊咨询");

        mRwView.setLayoutManager(new LinearLayoutManager(_mActivity));
        wenZhenAdapter = new HomeWenZhenAdapter(_mActivity);
        mRwView.setAdapter(wenZhenAdapter);

        // This runs before the search watcher is attached and while hospital is still null, so the
        // first request lists hospitals without a filter.
        getAllHotel();

        wenZhenAdapter.setListener(new CellClickListener() {
            @Override
            public void cellClickWithPostion(int pos, int type) {
                // pos comes from the adapter, whose list is the dataDTOS reference last passed
                // through setDataDTOS, so the two stay aligned.
                DoctorHotelRRes.DataDTO dataDTO = dataDTOS.get(pos);
                Intent intent = new Intent(_mActivity, WenZhenActivity.class);
                // The extras carry the item's id, its hospital field and its name field, under the
                // keys id, name and icon.
                intent.putExtra("id",dataDTO.getId());
                intent.putExtra("name",dataDTO.getHospital());
                intent.putExtra("icon",dataDTO.getName());
                ActivityUtils.startActivity(intent);
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the editor's own text, so this check holds on every change. Each keystroke
                // replaces the list, shows it at once and sends a new request.
                hospital  =  s.toString();
                if (hospital.equals(mEtSearch.getText().toString())){
                    dataDTOS = new ArrayList<>();
                    wenZhenAdapter.setDataDTOS(dataDTOS);
                    getAllHotel();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getAllHotel() {
        Map<String,String> map = new HashMap<>();
        // An empty or null term leaves out the search key, so clearing the box reloads the
        // unfiltered list. For example, typing "a" then "ab" sends two requests; the reply for "a"
        // is dropped because the "ab" keystroke has already replaced the list it captured.
        if (!TextUtils.isEmpty(hospital)){
            map.put("search",hospital);
        }
        // Captures the list this request belongs to, so the callback can tell whether a later
        // search has replaced it.
        final List<DoctorHotelRRes.DataDTO> hotelList = dataDTOS;
        IRequest.post(_mActivity, RequestPathConfig.DOCTORGETHOSPITAL, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DoctorHotelRRes doctorHotelRRes = GsonUtils.object(result,DoctorHotelRRes.class);
                if (doctorHotelRRes.getCode() == AppNetCode.OKCODE){
                    // A reply for an earlier search, whose list was replaced meanwhile, is dropped.
                    if (hotelList != dataDTOS) {
                        return;
                    }
                    dataDTOS.addAll(doctorHotelRRes.getData());
                    setHotelData();
                }else {
                    // A non-OK code only shows the server's message and adds nothing, so after a
                    // search the screen stays on the empty list set by the watcher.
                    MSToast.show(doctorHotelRRes.getMessage());
                }
            }

            @Override
            public void onError(String e) {
                // A network failure only shows a toast; whatever list is current, possibly the
                // empty one from the last keystroke, stays on screen.
                MSToast.show("网络异常，请稍后重试");
            }
        });
    }

    private void setHotelData(){
        // Hands the adapter the same list reference after addAll, so the rows and dataDTOS keep
        // matching positions.
        wenZhenAdapter.setDataDTOS(dataDTOS);
    }

    @Override
    public void onClick(View view) {
        // ll_yisheng and tv_keshi push fragments onto this screen's fragment stack, while
        // ll_wenzheen starts a separate activity.
        if (view.getId() == R.id.iv_back){
            _mActivity.onBackPressed();
        }else if (view.getId() == R.id.ll_yisheng){
            extraTransaction().start(WodeYiShengFragment.newInstance());
        }else if (view.getId() == R.id.ll_wenzheen){
            ActivityUtils.startActivity(_mActivity, WenZhenJiluActivity.class);
        }else if (view.getId() == R.id.tv_keshi){
            extraTransaction().start(QuAnBuKeShiFragment.newInstance());
        }
    }
}
