/*
 * Shows one month's list of records, fetched from the server, in a RecyclerView, with previous and
 * next buttons that move a Calendar one month at a time. findIDs creates the Calendar and wires
 * the buttons. initData sets up the adapter and loads the current month. onClick shifts the month,
 * swaps in a new list and loads again. Each request sends the month number without a leading zero
 * plus the Calendar's year, and a reply is added to dataDTOList only while that list is still the
 * current one.
 */
package com.privania.shejiao.homeactivity.xueyafrgament;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.privania.shejiao.R;
import com.privania.shejiao.adapter.XueyaLiShiAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.XueyaLishiRes;
import com.privania.shejiao.utils.MSToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class XueyaLishiFragment extends MySupportFragment implements View.OnClickListener {
    private RecyclerView mRwView;
    private SmartRefreshLayout mSwRefresh;
    private int pageNo = 1;
    private XueyaLiShiAdapter shiAdapter;
    private TextView mTvYuefen;
    private ImageView mTvPre, mTvNext;
    /**
     * Holds the month being shown; it is created in findIDs, so getRecordList depends on findIDs
     * having run before it.
     */
    private Calendar cal;
    /**
     * Month number sent as the request's month parameter, kept without a leading zero, for example
     * 3 for March and 12 for December.
     */
    private String month;
    /**
     * List that the current month's replies are appended to; each month switch replaces it rather
     * than clearing it, and getRecordList compares against this exact instance.
     */
    private List<XueyaLishiRes.DataDTO> dataDTOList = new ArrayList<>();


    public static XueyaLishiFragment newInstance() {
        Bundle args = new Bundle();
        XueyaLishiFragment fragment = new XueyaLishiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_homexueyalishi;
    }

    @Override
    protected void findIDs(View view) {
        mTvYuefen = view.findViewById(R.id.tv_yuefen);
        mRwView = view.findViewById(R.id.rw_view);
        mSwRefresh = view.findViewById(R.id.sw_refresh);
        mTvPre = view.findViewById(R.id.tv_pre);
        mTvNext = view.findViewById(R.id.tv_next);
        cal = Calendar.getInstance();
        cal.setTime(new Date());
        mTvPre.setOnClickListener(this);
        mTvNext.setOnClickListener(this);

    }

    /**
     * 把日期格式化为年月
     */
    private String getYearMonth(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月", Locale.CHINESE);
        return sdf.format(date);
    }

    @Override
    protected void initData() {
        super.initData();
        mRwView.setLayoutManager(new LinearLayoutManager(_mActivity));
        shiAdapter = new XueyaLiShiAdapter(_mActivity);
        mRwView.setAdapter(shiAdapter);
        mTvYuefen.setText(getYearMonth(new Date()));
        //获取月份 去除0 适配 3 12
        month = getMonth(new Date()).replaceFirst("^0", "");
        getRecordList();

    }

    private String getMonth(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM", Locale.CHINESE);
        return sdf.format(date);
    }

    private void getRecordList() {
        Map<String, String> map = new HashMap<>();
        // The month number goes with the year shown, so stepping back from January to December
        // asks for December of the previous year.
        map.put("month", month);
        map.put("year", cal.get(Calendar.YEAR) + "");
        // Captures the list as it is when the request is sent; onSuccess compares it by reference
        // with dataDTOList to spot a month switch that happened while the request was in flight.
        final List<XueyaLishiRes.DataDTO> pageList = dataDTOList;
        IRequest.post(_mActivity, RequestPathConfig.PRESSURERECORDPAGELIST, map).execute(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                XueyaLishiRes lishiRes = GsonUtils.object(response, XueyaLishiRes.class);
                if (pageList != dataDTOList) {
                    // The month was switched meanwhile: this reply belongs to the replaced list.
                } else if (lishiRes.getCode() == AppNetCode.OKCODE) {
                    // Appends rather than replaces, so the list keeps everything received for the
                    // current month; the adapter is then handed this same list instance.
                    dataDTOList.addAll(lishiRes.getData());
                    setLiShiData();
                } else {
                    MSToast.show(lishiRes.getMessage());
                }
                // Runs after every successful reply, including outdated ones, so the refresh and
                // load-more indicators stop even when the data is dropped.
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }

            @Override
            public void onError(String exception) {
                // A failure leaves dataDTOList and the adapter unchanged; only the indicators are
                // stopped.
                mSwRefresh.finishRefresh();
                mSwRefresh.finishLoadMore();
            }
        });
    }

    private void setLiShiData() {
        shiAdapter.setDataDTOS(dataDTOList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pre) {
            cal.add(Calendar.MONTH, -1);
        } else if (v.getId() == R.id.tv_next) {
            cal.add(Calendar.MONTH, 1);
        }
        // cal.add also rolls the year, so pressing previous in January gives December of the prior
        // year in both the label and the year sent.
        Date time = cal.getTime();
        mTvYuefen.setText(getYearMonth(time));
        if (getMonth(time).startsWith("0")) {
            // A two-digit month that starts with 0 is 01 to 09 and holds exactly one zero, so 07
            // becomes 7, the same form initData produces.
            month = getMonth(time).replace("0", "");
        } else {
            month = getMonth(time);
        }
        pageNo = 1;
        // A fresh list rather than clear(), so the adapter's previous list stays as it was until
        // the new month's response arrives, and a reply for the old month is told apart.
        dataDTOList = new ArrayList<>();
        getRecordList();
    }

}
