/*
 * Runs the form for creating or editing a medication reminder: drug name, dose per intake, times
 * per day, a time-of-day label, a list of intake times, and either an every-day or a custom date
 * range. initData picks the mode from the "type" extra, and in edit mode it fetches the record by
 * the "id" extra. setFuYaoData then replays the loaded values through onClick, so the button
 * states match what a user click would produce. Time rows live in datas, are shown by
 * FuyaoTimeAdapter in a ListView, and resetHeight resizes that list after each change. On confirm,
 * addFuyaotixing validates the form, builds the parameters, posts them to the add or update path
 * depending on editId, and closes the screen on success.
 */
package com.privania.shejiao.homeactivity.zhiliaotixingfragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.TimePickerView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.model.EditFuYaoRes;
import com.privania.shejiao.utils.CellClickListener;
import com.privania.shejiao.utils.MSToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form state is held twice, in the views and in the fields below. Submit reads the name from the
 * EditText and every other value from these fields, so any code that changes a view must update
 * its field as well.
 */
public class AddFuYaoTiXingActivity extends MySupportActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvQuxiao;
    private TextView mTvTitle;
    private TextView mTvYaoming;
    private EditText mEtYaopin;
    private TextView mTvJiliang;
    private View mLine5;
    private ImageView mIvJianhao;
    private TextView mTvCount;
    private ImageView mIvJiahao;
    private TextView mTvPian;
    private TextView mTvCishu;
    private View mLine6;
    private ImageView mIvJianhaoci;
    private TextView mTvCi;
    private ImageView mIvJiahaoci;
    private TextView mTvBiaoqian;
    private View mLine4;
    private TextView mTvZaoshang;
    private TextView mTvZhongwu;
    private TextView mTvWanshang;
    private TextView mTvShuiqian;
    private TextView mTvFuyaoshijain;
    private LinearLayout mAddfuyaoshijian;
    private View mLine3;
    private ListView mLlShijian;
    private TextView mTvYaomingriqi;
    private View mLine2;
    private TextView mTvMeitian;
    private TextView mTvZidingyi;
    private LinearLayout mLlZhongong;
    private TextView mTvRiqixuanze;
    private LinearLayout mLlRiqixuanze1;
    private TextView mTvRiqixuanze2;
    private LinearLayout mLlRiqixuanze2;
    private TextView mTvQueding;

    /**
     * Only checked for emptiness: a missing or empty value means add mode, and any other value
     * means edit mode.
     */
    private String type;//列表传过来的是否是编辑还是添加
    private String name;// 药品名称

    /**
     * Built on submit from the time list, skipping rows still showing "请选择" (no time picked);
     * loaded records fill it too, and a submit with no picked time empties it.
     */
    private String medicationTime;// 服药时间，逗号分隔
    private String medicationAppointDateStart ;// 指定开始日期 yyyy-MM-dd
    private String medicationAppointDateEnd ;// 指定结束日期 yyyy-MM-dd

    /**
     * One entry per time row, either an "HH:mm" string or the placeholder "请选择". It is handed to
     * timeAdapter again after each change so the rows redraw.
     */
    private List<String> datas = new ArrayList<>();
    private FuyaoTimeAdapter timeAdapter;

    /**
     * Changed by the minus and plus buttons; the minus path never lets it fall below 0, and submit
     * refuses 0.
     */
    private int dose = 0;// 一次多少剂量
    /**
     * Shown and stepped by the buttons, and sent on submit.
     */
    private int count = 0;// 一天服用次数
    /**
     * -1 means nothing chosen; submit sends it unchecked.
     */
    private int label = -1;// 1早上 2中午 3晚上 4睡前
    private int medicationType = -1;// 1每天 2指定时间
    /**
     * Epoch millis of the last picked start and end dates, used only to check that the end comes
     * after the start. A loaded record leaves startTime at 0, so any end date passes the check
     * until a start date is picked again.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Built on the first submit and reused on later ones.
     */
    private LoadingPopupView loadingPopup;
    /**
     * The "id" extra. When non-empty, submit sends it and uses the update path instead of the add
     * path.
     */
    private String editId;

    @Override
    protected void initView() {
        super.initView();
        mIvBack = findViewById(R.id.iv_back);
        mTvQuxiao = findViewById(R.id.tv_quxiao);
        mTvTitle = findViewById(R.id.tv_title);
        mTvYaoming = findViewById(R.id.tv_yaoming);
        mEtYaopin = findViewById(R.id.et_yaopin);
        mTvJiliang = findViewById(R.id.tv_jiliang);
        mLine5 = findViewById(R.id.line5);
        mIvJianhao = findViewById(R.id.iv_jianhao);
        mTvCount = findViewById(R.id.tv_count);
        mIvJiahao = findViewById(R.id.iv_jiahao);
        mTvPian = findViewById(R.id.tv_pian);
        mTvCishu = findViewById(R.id.tv_cishu);
        mLine6 = findViewById(R.id.line6);
        mIvJianhaoci = findViewById(R.id.iv_jianhaoci);
        mTvCi = findViewById(R.id.tv_ci);
        mIvJiahaoci = findViewById(R.id.iv_jiahaoci);
        mTvBiaoqian = findViewById(R.id.tv_biaoqian);
        mLine4 = findViewById(R.id.line4);
        mTvZaoshang = findViewById(R.id.tv_zaoshang);
        mTvZhongwu = findViewById(R.id.tv_zhongwu);
        mTvWanshang = findViewById(R.id.tv_wanshang);
        mTvShuiqian = findViewById(R.id.tv_shuiqian);
        mTvFuyaoshijain = findViewById(R.id.tv_fuyaoshijain);
        mAddfuyaoshijian = findViewById(R.id.addfuyaoshijian);
        mLine3 = findViewById(R.id.line3);
        mLlShijian = findViewById(R.id.ll_shijian);
        mTvYaomingriqi = findViewById(R.id.tv_yaomingriqi);
        mLine2 = findViewById(R.id.line2);
        mTvMeitian = findViewById(R.id.tv_meitian);
        mTvZidingyi = findViewById(R.id.tv_zidingyi);
        mLlZhongong = findViewById(R.id.ll_zhongong);
        mTvRiqixuanze = findViewById(R.id.tv_riqixuanze);
        mLlRiqixuanze1 = findViewById(R.id.ll_riqixuanze1);
        mTvRiqixuanze2 = findViewById(R.id.tv_riqixuanze2);
        mLlRiqixuanze2 = findViewById(R.id.ll_riqixuanze2);
        mTvQueding = findViewById(R.id.tv_queding);
        mAddfuyaoshijian = findViewById(R.id.addfuyaoshijian);
        mLlShijian = findViewById(R.id.ll_shijian);
        mTvRiqixuanze2 = findViewById(R.id.tv_riqixuanze2);
        mLlRiqixuanze2 = findViewById(R.id.ll_riqixuanze2);
    }

    @Override
    protected void initData() {
        super.initData();
        this.type = getIntent().getStringExtra("type");
        this.editId = getIntent().getStringExtra("id");
        // The title and the fetch depend only on type, but editId is read in both modes, and at
        // submit it alone decides between add and update.
        if (TextUtils.isEmpty(type)) {
            mTvTitle.setText("添加服药提醒");
        } else {
            mTvTitle.setText("编辑服药提醒");
            // Runs asynchronously, so the default "请选择" row and listeners below are in place
            // before the result arrives and setFuYaoData replaces the list.
            getFuyaoById(editId);
        }
        mIvBack.setOnClickListener(this);
        mIvJianhao.setOnClickListener(this);
        mIvJiahao.setOnClickListener(this);
        mIvJianhaoci.setOnClickListener(this);
        mIvJiahaoci.setOnClickListener(this);
        mTvZaoshang.setOnClickListener(this);
        mTvZhongwu.setOnClickListener(this);
        mTvWanshang.setOnClickListener(this);
        mTvShuiqian.setOnClickListener(this);
        mTvMeitian.setOnClickListener(this);
        mTvZidingyi.setOnClickListener(this);
        mLlRiqixuanze1.setOnClickListener(this);
        mLlRiqixuanze2.setOnClickListener(this);
        mAddfuyaoshijian.setOnClickListener(this);
        mTvQueding.setOnClickListener(this);
        // 添加默认时间
        datas.add("请选择");
        timeAdapter = new FuyaoTimeAdapter(this);
        timeAdapter.setDatas(datas);
        mLlShijian.setAdapter(timeAdapter);
        // Each row reports its clicks with a type: 0 opens the time picker for that row, and any
        // other value deletes the row.
        timeAdapter.setListener(new CellClickListener() {
            @Override
            public void cellClickWithPostion(int postion, int type) {
                if (type == 0) {
                    showTime(postion);
                } else {
                    shanchu(postion);
                }
            }
        });
    }

    /**
     * 删除时间
     */
    private void shanchu(int postion) {
        // Deleting the last row leaves an empty list; submit then fails with the "add time" toast.
        datas.remove(postion);
        timeAdapter.notifyDataSetChanged();
        // Shrinks the list to the new row count; see resetHeight for the size rule.
        resetHeight(datas.size(), 40);
    }

    /**
     * 根据id查询提醒
     */
    private void getFuyaoById(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        IRequest.get(this, RequestPathConfig.RECORDFINDBYID, params).execute1(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // Parsed as the single-record shape whose data fills the form.
                EditFuYaoRes res = GsonUtils.object(result, EditFuYaoRes.class);
                // Non-OK codes are ignored, leaving the form in its add-mode defaults with the edit
                // title; a network error is told in onError.
                if (res.getCode() == AppNetCode.OKCODE) {
                    setFuYaoData(res.getData());
                }
            }

            @Override
            public void onError(String error) {
                MSToast.show("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 数据赋值
     */
    private void setFuYaoData(EditFuYaoRes.DataDTO data) {
        name = data.getName();
        medicationTime = data.getMedicationTime();
        medicationAppointDateStart = data.getMedicationAppointDateStart();
        medicationAppointDateEnd = data.getMedicationAppointDateEnd();
        dose = data.getDose();
        count = data.getCount();
        label = data.getLabel();
        medicationType = data.getMedicationType();
        mEtYaopin.setText(name);
        mTvCount.setText(dose + "");
        mTvCi.setText(count + "");
        // Replaying the click reuses the exclusive-selection logic in onClick, so one label button
        // is selected and the other three are cleared. A loaded label outside 1..4 selects no
        // button but is still kept and sent on submit.
        if (label == 1) {
            onClick(mTvZaoshang);
        } else if (label == 2) {
            onClick(mTvZhongwu);
        } else if (label == 3) {
            onClick(mTvWanshang);
        } else if (label == 4) {
            onClick(mTvShuiqian);
        }
        // The replayed click also enables or disables the two date rows. A type other than 1 or 2
        // leaves both date buttons unselected, and submit then asks for a date choice.
        if (medicationType == 1) {
            onClick(mTvMeitian);
        } else if (medicationType == 2) {
            // The zidingyi click shows the dates just loaded above; the labels are written from
            // them again after it.
            onClick(mTvZidingyi);
            if (!TextUtils.isEmpty(medicationAppointDateStart)) {
                mTvRiqixuanze.setText(medicationAppointDateStart);
            }
            if (!TextUtils.isEmpty(medicationAppointDateEnd)) {
                mTvRiqixuanze2.setText(medicationAppointDateEnd);
            }
        }
        if (!TextUtils.isEmpty(medicationTime)) {
            // Example: "08:00,12:30" becomes two rows; the server value replaces the default
            // "请选择" row.
            String[] split = medicationTime.split(",");
            datas.clear();
            for (int i = 0; i < split.length; i++) {
                datas.add(split[i]);
            }
            timeAdapter.setDatas(datas);
            // Grows the ListView to fit all loaded rows.
            resetHeight(datas.size(), 40);
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_addfuyaotixing;
    }

    /**
     * Serves both real taps and the replayed clicks from setFuYaoData, so each branch must depend
     * only on the view's id and the current fields.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_jianhao) {
            // The value is decremented first and then clamped. At 0 the minus icon switches to its
            // disabled image; for example, 1 becomes 0 and greys the icon, and a further tap keeps
            // it at 0.
            dose--;
            if (dose <= 0) {
                dose = 0;
                mIvJianhao.setImageResource(R.mipmap.jianhaobuke);
            } else {
                mIvJianhao.setImageResource(R.mipmap.jianhao);
            }
            mTvCount.setText(dose + "");
        } else if (v.getId() == R.id.iv_jiahao) {
            dose++;
            // The active minus image is restored only once dose exceeds 1.
            if (dose > 1) {
                mIvJianhao.setImageResource(R.mipmap.jianhao);
            }
            mTvCount.setText(dose + "");
        } else if (v.getId() == R.id.iv_jianhaoci) {
            // Same clamp as the dose buttons, applied to the times-per-day counter.
            count--;
            if (count <= 0) {
                count = 0;
                mIvJianhaoci.setImageResource(R.mipmap.jianhaobuke);
            } else {
                mIvJianhaoci.setImageResource(R.mipmap.jianhao);
            }
            mTvCi.setText(count + "");
        } else if (v.getId() == R.id.iv_jiahaoci) {
            count++;
            if (count > 1) {
                mIvJianhaoci.setImageResource(R.mipmap.jianhao);
            }
            mTvCi.setText(count + "");
        } else if (v.getId() == R.id.tv_zaoshang) {
            // Labels are mutually exclusive: each of the four branches selects its own view, sets
            // label, and deselects the other three.
            mTvZaoshang.setSelected(true);
            label = 1;
            mTvZhongwu.setSelected(false);
            mTvWanshang.setSelected(false);
            mTvShuiqian.setSelected(false);
        } else if (v.getId() == R.id.tv_zhongwu) {
            mTvZhongwu.setSelected(true);
            label = 2;
            mTvZaoshang.setSelected(false);
            mTvWanshang.setSelected(false);
            mTvShuiqian.setSelected(false);
        } else if (v.getId() == R.id.tv_wanshang) {
            mTvWanshang.setSelected(true);
            label = 3;
            mTvZaoshang.setSelected(false);
            mTvZhongwu.setSelected(false);
            mTvShuiqian.setSelected(false);
        } else if (v.getId() == R.id.tv_shuiqian) {
            mTvShuiqian.setSelected(true);
            label = 4;
            mTvZaoshang.setSelected(false);
            mTvZhongwu.setSelected(false);
            mTvWanshang.setSelected(false);
        } else if (v.getId() == R.id.tv_meitian) {
            // Every-day mode disables both date rows so their pickers cannot open. Dates picked
            // earlier stay in the fields but are not sent, because submit adds them only for type
            // 2.
            mTvMeitian.setSelected(true);
            mTvZidingyi.setSelected(false);
            medicationType = 1;
            mLlRiqixuanze1.setEnabled(false);
            mLlRiqixuanze2.setEnabled(false);
        } else if (v.getId() == R.id.tv_zidingyi) {
            mTvMeitian.setSelected(false);
            mTvZidingyi.setSelected(true);
            medicationType = 2;
            mLlRiqixuanze1.setEnabled(true);
            mLlRiqixuanze2.setEnabled(true);
            // Labels show the dates kept from earlier picks (those are sent), or the prompt text.
            mTvRiqixuanze.setText(TextUtils.isEmpty(medicationAppointDateStart) ? "请选择" : medicationAppointDateStart);
            mTvRiqixuanze2.setText(TextUtils.isEmpty(medicationAppointDateEnd) ? "请选择" : medicationAppointDateEnd);
        } else if (v.getId() == R.id.ll_riqixuanze1) {
            showRiqi(1);
        } else if (v.getId() == R.id.ll_riqixuanze2) {
            showRiqi(2);
        } else if (v.getId() == R.id.tv_queding) {
            // editId is passed so the same submit path handles both adding and updating.
            addFuyaotixing(editId);
        } else if (v.getId() == R.id.addfuyaoshijian) {
            addFuyaoShijian();
        }
    }

    /**
     * 添加服药时间
     */
    private void addFuyaoShijian() {
        // Adds a placeholder row. Submit skips placeholder rows, so a time takes effect only once
        // it has been picked for that row through showTime.
        datas.add("请选择");
        timeAdapter.setDatas(datas);
        resetHeight(datas.size(), 40);
    }

    /**
     * 重新计算高度
     */
    private void resetHeight(int size, int padding) {
        // Each row is assumed to be 40dp tall, converted to px, with one divider added per row.
        // For example, 3 rows at density 2.0 give dip2px(120) = 240px plus three divider heights.
        padding = dip2px(this, size * padding);//dp改变为px
        ViewGroup.LayoutParams params = mLlShijian.getLayoutParams();
        params.height = padding + mLlShijian.getDividerHeight() * size;
        mLlShijian.setLayoutParams(params);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 15dp at density
     * 1.5 gives 22.5 + 0.5 = 23px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 添加或者编辑服药提醒
     */
    private void addFuyaotixing(String id) {
        name = mEtYaopin.getText().toString();
        StringBuilder dataString = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            String s = datas.get(i);
            // Times are joined with commas; the trailing comma is removed below, e.g. [00:00,
            // 请选择, 20:00] gives "00:00,20:00" (midnight is a picked time).
            if (!s.equals("请选择")) {
                dataString.append(s).append(",");
            }
        }
        // When no row has a picked time, medicationTime is cleared and submit asks for a time.
        if (dataString.toString().length() > 0) {
            medicationTime = dataString.delete(dataString.toString().length() - 1, dataString.toString().length()).toString();
        } else {
            medicationTime = "";
        }
        // The checks run in form order and stop at the first failure, so only one toast is shown.
        // count is not validated, so 0 can be sent.
        if (TextUtils.isEmpty(name)) {
            MSToast.show("请输入药物名称！");
            return;
        }
        if (dose == 0) {
            MSToast.show("请输入服药剂量！");
            return;
        }
        if (TextUtils.isEmpty(medicationTime)) {
            MSToast.show("请添加服药时间！");
            return;
        }
        if (medicationType == -1) {
            MSToast.show("请选择服药日期！");
            return;
        }
        if (medicationType == 2) {
            if (TextUtils.isEmpty(medicationAppointDateStart)) {
                MSToast.show("请选择服药开始日期！");
                return;
            }
            if (TextUtils.isEmpty(medicationAppointDateEnd)) {
                MSToast.show("请选择服药结束日期！");
                return;
            }
        }
        // A non-empty id switches to the update path and is also added to the parameters below.
        String path = RequestPathConfig.RECORDADD;
        if (!TextUtils.isEmpty(id)) {
            path = RequestPathConfig.RECORDUPDATE;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("name", name);
        params.put("dose", dose + "");
        params.put("medicationTime", medicationTime);
        params.put("medicationType", medicationType + "");
        params.put("count", count + "");
        params.put("label", label + "");
        // The date range is sent only for the custom type. Every-day reminders omit it even if
        // dates were picked before switching.
        if (medicationType == 2) {
            params.put("medicationAppointDateStart", medicationAppointDateStart);
            params.put("medicationAppointDateEnd", medicationAppointDateEnd);
        }
        // The popup cannot be dismissed with the back button, so both request callbacks dismiss
        // it.
        if (loadingPopup == null) {
            loadingPopup = (LoadingPopupView) new XPopup.Builder(AddFuYaoTiXingActivity.this)
                    .dismissOnBackPressed(false).asLoading("添加服药提醒").show();
        } else {
            loadingPopup.show();
        }
        IRequest.post(this, path, params).execute(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                BaseResponse baseResponse = GsonUtils.object(result, BaseResponse.class);
                // On an OK code the screen closes. Any other code shows the server message and
                // keeps the form open for another try.
                if (baseResponse.getCode() == AppNetCode.OKCODE) {
                    MSToast.show("已保存");
                    finish();
                } else {
                    MSToast.show(baseResponse.getMessage());
                }
                loadingPopup.dismiss();
            }

            @Override
            public void onError(String error) {
                loadingPopup.dismiss();
                MSToast.show("网络异常，请稍后重试");
            }
        });
    }

    /**
     * 选日期
     */
    private void showRiqi(final int type) {
        // A type of 1 sets the start date, and any other value sets the end date. An end date is
        // accepted only if its millis are strictly greater than startTime; a rejected end keeps
        // the previous end label and value, though endTime still holds the rejected millis.
        // Changing the start later does not recheck an end that is already chosen.
        TimePickerView build = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String format = sdf.format(date);
                if (type == 1) {
                    startTime = date.getTime();
                    mTvRiqixuanze.setText(format);
                    medicationAppointDateStart = format;
                } else {
                    endTime = date.getTime();
                    if (endTime > startTime) {
                        mTvRiqixuanze2.setText(format);
                        medicationAppointDateEnd = format;
                    } else {
                        MSToast.showCenter("结束时间不能小于开始时间！");
                    }
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleText("请选择服药日期")
                .setSubmitColor(ContextCompat.getColor(AddFuYaoTiXingActivity.this, R.color.black))
                .setCancelColor(ContextCompat.getColor(AddFuYaoTiXingActivity.this, R.color.black))
                .build();
        build.show();
    }

    /**
     * 小时和分钟选择弹窗
     */
    private void showTime(final int postion) {
        // Replaces the row at postion with the picked time in 24-hour "HH:mm" form, then hands the
        // list to the adapter again to redraw it.
        TimePickerView build = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String format = sdf.format(date);
                datas.set(postion, format);
                timeAdapter.setDatas(datas);
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleText("请选择服药时间")
                .setSubmitColor(ContextCompat.getColor(AddFuYaoTiXingActivity.this, R.color.black))
                .setCancelColor(ContextCompat.getColor(AddFuYaoTiXingActivity.this, R.color.black))
                .build();
        build.show();
    }
}
