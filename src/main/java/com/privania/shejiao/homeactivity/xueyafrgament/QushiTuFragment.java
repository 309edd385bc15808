/*
 * Draws two line charts of recorded readings over a date range: systolic and diastolic pressure on
 * one chart, heart rate on the other. The range starts as the current week. The week and month
 * rows replace startDay and endDay and call getQuShiChart again. A successful response goes to
 * sheZhiShuju, which gives each record its list index as its x value, builds one shared list of
 * month/day labels and swaps new data into both charts. On a network error both charts are cleared
 * and a toast is shown.
 */
package com.privania.shejiao.homeactivity.xueyafrgament;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.ZheXianRes;
import com.privania.shejiao.utils.DateUtils;
import com.privania.shejiao.utils.MSToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QushiTuFragment extends MySupportFragment implements View.OnClickListener {


    /**
     * Holds the systolic and diastolic lines, while mHeaderChart below gets the single heart-rate
     * line.
     */
    private LineChart mBloodChart;
    private LineChart mHeaderChart;
    private LinearLayout mLlZhou;
    private LinearLayout mLlYue;

    private Matrix mMatrix1;
    private Matrix mMatrix2;

    /**
     * Set to 0 when the week tab is picked and 1 for the month tab.
     */
    private int type = 0;
    /**
     * The range bounds, sent as startTime and endTime. They start as the current week, which
     * matches the week tab being selected in findIDs.
     */
    private String startDay;
    private String endDay;

    public static QushiTuFragment newInstance() {
        Bundle args = new Bundle();
        QushiTuFragment fragment = new QushiTuFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void findIDs(View view) {
        mLlZhou = view.findViewById(R.id.ll_zhou);
        mLlYue = view.findViewById(R.id.ll_yue);
        mBloodChart = view.findViewById(R.id.blood_chart);
        mHeaderChart = view.findViewById(R.id.header_chart);
        mBloodChart.setNoDataText("暂无数据");
        mHeaderChart.setNoDataText("暂无数据");
        // The week row starts selected, to match the week range set just below.
        mLlZhou.setSelected(true);
        mLlZhou.setOnClickListener(this);
        mLlYue.setOnClickListener(this);
        startDay = DateUtils.getWeekStart();
        endDay = DateUtils.getWeekEnd();

    }

    @Override
    protected void initData() {
        super.initData();
        getQuShiChart();
        mMatrix1 = mBloodChart.getViewPortHandler().getMatrixTouch();
        mMatrix2 = mBloodChart.getViewPortHandler().getMatrixTouch();

        YAxis leftAxis = mBloodChart.getAxisLeft();
        // Forced labels are spaced evenly over the fixed range, so 30 to 240 with 8 labels steps
        // by (240 - 30) / 7 = 30, giving 30, 60, up to 240.
        leftAxis.setAxisMaximum(240f);
        leftAxis.setAxisMinimum(30f);
        leftAxis.setLabelCount(8, true);

        YAxis rightAxis = mBloodChart.getAxisRight();
        // Only the left axis carries labels.
        rightAxis.setEnabled(false);

        mBloodChart.animateX(750);

        YAxis leftAxis2 = mHeaderChart.getAxisLeft();
        leftAxis2.setAxisMaximum(180f);
        leftAxis2.setAxisMinimum(30f);
        // Same rule for heart rate: 30 to 180 with 6 labels steps by 150 / 5 = 30.
        leftAxis2.setLabelCount(6, true);

        YAxis rightAxis2 = mHeaderChart.getAxisRight();
        rightAxis2.setEnabled(false);

        mHeaderChart.animateX(750);
    }

    // 获取走势图表
    private void getQuShiChart(){
        Map<String, String> params = new HashMap<>();
        params.put("startTime", startDay);
        params.put("endTime", endDay);
        // The range strings from DateUtils are sent exactly as they are.
        IRequest.post(_mActivity, RequestPathConfig.PRESSURERECORDFINDTRENDCHART,params).execute(new RequestListener() {
            @Override
            public void onSuccess(String string) {
                ZheXianRes zheXianRes = GsonUtils.object(string, ZheXianRes.class);
                // A non-OK code changes nothing and shows no message, unlike onError.
                if(zheXianRes.getCode() == AppNetCode.OKCODE){
                    sheZhiShuju(zheXianRes.getData());
                }
            }

            @Override
            public void onError(String error) {
                // The charts no longer show the previous period under the newly picked tab.
                mBloodChart.clear();
                mHeaderChart.clear();
                MSToast.show("网络异常，请稍后重试");
            }
        });
    }

    // 设置数据
    private void sheZhiShuju(List<ZheXianRes.DataDTO> data){

        // The entries are built in a posted Runnable, and the charts receive their data inside
        // runOnUiThread further down, so the chart views are only touched on the main thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Entry> values1 = new ArrayList<>();
                ArrayList<Entry> values2 = new ArrayList<>();
                ArrayList<String> xLabel = new ArrayList<>();
                ArrayList<Entry> values3 = new ArrayList<>();
                for (int i = 0; i <data.size(); i++) {
                    ZheXianRes.DataDTO dataDTO = data.get(i);
                    // The x value is the record's position, not its date, so points are evenly
                    // spaced. The third record gets x = 2 and its label is read from
                    // xLabel.get(2).
                    float val1 = i;
                    values1.add(new Entry(val1, dataDTO.getSystolicPressure())); // 高压
                    values2.add(new Entry(val1, dataDTO.getDiastolicPressure()));//低压
                    // An empty date gets an empty label, so xLabel keeps one label per entry.
                    // Dates must be in yyyy-MM-dd form: "2024-03-05" becomes "03/05".
                    if(!TextUtils.isEmpty(dataDTO.getDate())){
                        String[] split = dataDTO.getDate().split("-");
                        xLabel.add(split[1]+"/"+split[2]);
                    }else{
                        xLabel.add("");
                    }
                    values3.add(new Entry(val1, dataDTO.getHeartRate()));//心率

                }
                // Only the x axis is set up here on each load; the y limits set in initData are
                // not changed.
                XAxis xAxis = mBloodChart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);//网格样色
                xAxis.setDrawAxisLine(true);//x轴的坐标线

                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {

                        // The axis may ask for x values past the entries (one entry widens it to
                        // -1..1); those get no label.
                        int i = (int) value;
                        return i >= 0 && i < xLabel.size() ? xLabel.get(i) : "";
                    }
                });

                LineDataSet set1 = new LineDataSet(values1, "");
                set1.setLineWidth(1f);// 设置线的宽度
                set1.setCircleRadius(3f);//设置焦点圆心的大小
                set1.setColor(Color.rgb(78, 129, 251));
                set1.setCircleColor(Color.rgb(78, 129, 251));
                set1.setDrawValues(true);//是否显示文字方法
                // Draws dashes 5 long with gaps 5 long, starting at phase 0. The diastolic line
                // below uses the same dash pattern.
                set1.enableDashedLine(5, 5, 0);
                set1.setValueTextColor(Color.rgb(78, 129, 251));
                set1.setValueTextSize(8f);//数据字体大小

                // Makes the set recompute its minimum and maximum from the entries it was given.
                set1.notifyDataSetChanged();

                LineDataSet set2 = new LineDataSet(values2, "");
                set2.setLineWidth(1f);
                set2.setCircleRadius(3f);
                set2.setColor(Color.rgb(255,144, 37));
                set2.setCircleColor(Color.rgb(255,144, 37));
                set2.enableDashedLine(5, 5, 0);

                set2.setDrawValues(true);//设置数字文本是否显示
                set2.setValueTextColor(Color.rgb(255,144, 37));
                set2.setValueTextSize(8f);//数据字体大小

                set2.notifyDataSetChanged();

                List<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);
                // Systolic is drawn in blue and diastolic in orange, both in the one LineData of
                // the pressure chart.
                dataSets.add(set2);

                LineData bloodData = new LineData(dataSets);

                XAxis xAxis2 = mHeaderChart.getXAxis();
                xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis2.setDrawGridLines(false);//网格样色
                xAxis2.setDrawAxisLine(true);//x轴的坐标线
                // Uses the same xLabel list, so both charts show the same date under the same x
                // position.
                xAxis2.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {

                        int i = (int) value;
                        return i >= 0 && i < xLabel.size() ? xLabel.get(i) : "";
                    }
                });

                LineDataSet set3 = new LineDataSet(values3, "");
                set3.setLineWidth(1f);// 设置线的宽度
                set3.setCircleRadius(3f);//设置焦点圆心的大小
                set3.setColor(Color.rgb(232, 42, 42));
                set3.setCircleColor(Color.rgb(232, 42, 42));
                set3.setValueTextColor(Color.rgb(232, 42, 42));
                set3.setValueTextSize(8f);//数据字体大小
                set3.setDrawValues(true);//是否显示文字方法
                // Fills the area under the heart-rate line with its own red.
                set3.setDrawFilled(true);//设置图表的背景是否有填充色
                set3.setFillColor(Color.rgb(232, 42, 42));

                set3.notifyDataSetChanged();

                List<ILineDataSet> dataSets3 = new ArrayList<>();
                dataSets3.add(set3);

                LineData heartRateData = new LineData(dataSets3);
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each chart gets its new data, is told that the data changed so its axes
                        // are recomputed, and is then invalidated so it redraws.
                        mBloodChart.setData(bloodData);
                        bloodData.notifyDataChanged();
                        mBloodChart.getData().notifyDataChanged();
                        mBloodChart.notifyDataSetChanged();
                        mBloodChart.invalidate();

                        mHeaderChart.setData(heartRateData);
                        heartRateData.notifyDataChanged();
                        mHeaderChart.getData().notifyDataChanged();
                        mHeaderChart.notifyDataSetChanged();
                        mHeaderChart.invalidate();
                    }
                });

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected still rebuilds the range and fetches again.
        if(v.getId() == R.id.ll_zhou){
            mLlZhou.setSelected(true);
            mLlYue.setSelected(false);
            type = 0;
            startDay = DateUtils.getWeekStart();
            endDay = DateUtils.getWeekEnd();
            // 周
            getQuShiChart();
        }else if(v.getId() == R.id.ll_yue){
            mLlZhou.setSelected(false);
            mLlYue.setSelected(true);
            type = 1;
            //月
            startDay = DateUtils.getMonthStart();
            endDay = DateUtils.getMonthEnd();
            getQuShiChart();
        }
    }


    @Override
    public int setContentView() {
        return R.layout.fragment_homexueyaqushitu;
    }
}
