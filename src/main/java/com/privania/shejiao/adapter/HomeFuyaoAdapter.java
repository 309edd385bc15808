/*
 * Lists medication reminders. Each row fills an inner ListView with the record's comma-separated
 * medication times through ShowTimeAdapter, then sets that ListView's height to fit every entry.
 * The right-side icon toggles an action panel. Delete posts the record id to the server and
 * removes the row once the reply carries the OK code. Edit opens AddFuYaoTiXingActivity with the
 * id and type "edit". group is the caller's own list object: setDataDTOS stores it and shanchu
 * removes from it, so a delete also changes the list the caller passed in.
 */
package com.privania.shejiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.privania.shejiao.R;
import com.privania.shejiao.homeactivity.zhiliaotixingfragment.AddFuYaoTiXingActivity;
import com.privania.shejiao.homeactivity.zhiliaotixingfragment.ShowTimeAdapter;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.model.FuYaoList;
import com.privania.shejiao.utils.MSToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFuyaoAdapter extends RecyclerView.Adapter {

    private Context mContext;


    public HomeFuyaoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Later deletes remove entries from this same list object rather than from a copy.
     */
    public void setDataDTOS(List<FuYaoList.DataDTO> dataDTOS) {
        this.group = dataDTOS;
        notifyDataSetChanged();
    }

    private List<FuYaoList.DataDTO> group;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LinearLayout.inflate(mContext, R.layout.homeqinadoafuyao_cell, null);
        return new HomeFuyaoAdapter.HomeFuYaoViewHodler(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FuYaoList.DataDTO dataDTO = group.get(position);
        final HomeFuyaoAdapter.HomeFuYaoViewHodler holder = (HomeFuyaoAdapter.HomeFuYaoViewHodler) viewHolder;

        // The header label is the same fixed text on every row.
        holder.mTvTime.setText("提醒");

        // With no medication time a recycled row's times and height are cleared.
        if (!TextUtils.isEmpty(dataDTO.getMedicationTime())) {
            // split drops trailing empty strings. For example, "08:00,12:00,20:00" gives 3
            // entries, and "08:00," gives 1.
            String[] list = dataDTO.getMedicationTime().split(",");
            ShowTimeAdapter adapter = new ShowTimeAdapter(mContext);
            // The inner adapter receives every time together with this record's dose and name.
            adapter.setDatas(Arrays.asList(list), dataDTO.getDose(), dataDTO.getName());
            holder.mLlShijian.setAdapter(adapter);
            // Each time entry is treated as 53 dp tall, so the height grows with the number of
            // entries.
            resetHeight(holder, list.length, 53);
        } else {
            holder.mLlShijian.setAdapter(null);
            resetHeight(holder, 0, 53);
        }

        // The id is read at bind time and used by the delete click below.
        String dataId = dataDTO.getId();
        holder.mLvYouce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only GONE switches the panel to VISIBLE; VISIBLE or INVISIBLE switches it to
                // GONE.
                holder.mLlBianji.setVisibility(holder.mLlBianji.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        holder.mLlShanchu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The panel is hidden right away, before the server replies; the row only
                // disappears later in onSuccess.
                shanchu(dataId, dataDTO);
                holder.mLlBianji.setVisibility(View.GONE);
            }
        });

        holder.mLlBianji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The edit screen gets the record id and the "edit" type and is started through
                // ActivityUtils rather than mContext.
                Intent intent = new Intent(mContext,AddFuYaoTiXingActivity.class);
                intent.putExtra("id",dataDTO.getId());
                intent.putExtra("type","edit");
                ActivityUtils.startActivity(intent);
                holder.mLlBianji.setVisibility(View.GONE);
            }
        });

    }

    //重设listview高度
    private void resetHeight(HomeFuyaoAdapter.HomeFuYaoViewHodler hodler, int length, int itemHeightDp) {

        // Converts length x itemHeightDp dp to pixels, then adds one divider per entry; e.g. 3
        // entries at density 2 give 318 px plus 3 dividers.
        int tiaomu = dip2px(mContext, length * itemHeightDp);
        // The existing params object is changed and set again so the ListView requests a new
        // layout at the new height.
        ViewGroup.LayoutParams layoutParams = hodler.mLlShijian.getLayoutParams();
        layoutParams.height = tiaomu + (hodler.mLlShijian.getDividerHeight() * length);
        hodler.mLlShijian.setLayoutParams(layoutParams);
    }

    /**
     * Multiplies by screen density and adds 0.5 so positive results round to the nearest pixel.
     * For example, 53 dp at density 2.75 is 145.75 + 0.5 = 146.25, giving 146 px. Zero dp gives 0.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sends the id as the only form parameter. The row is kept as an object rather than a position
     * because the list may change before the reply arrives.
     */
    private void shanchu(String fuyaoId, FuYaoList.DataDTO dataDTO) {
        Map<String, String> params = new HashMap<>();
        params.put("id", fuyaoId);
        IRequest.post(mContext, RequestPathConfig.RECORDDELETEBYID, params)
                .execute(new RequestListener() {
                    @Override
                    public void onSuccess(String result) {
                        BaseResponse response = GsonUtils.object(result, BaseResponse.class);
                        // Only the OK code removes the row; any other code leaves the list as it
                        // is and shows the server's message.
                        if (response.getCode() == AppNetCode.OKCODE) {
                            // the row is looked up again: an earlier delete may have moved it
                            int position = group.indexOf(dataDTO);
                            // indexOf compares with equals. It also returns -1 when setDataDTOS
                            // has replaced the list since the request went out.
                            if (position < 0) {
                                return;
                            }
                            group.remove(position);
                            notifyItemRemoved(position);
                            // rebind the following rows
                            notifyItemRangeChanged(position, group.size() - position);
                        } else {
                            MSToast.show(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(String exp) {
                        // A network failure leaves the row in place; the panel is already hidden.
                        MSToast.show("网络异常，请稍后重试");
                    }
                });
    }


    @Override
    public int getItemCount() {
        // Null until setDataDTOS is called, which shows an empty list.
        return group == null ? 0 : group.size();
    }

    class HomeFuYaoViewHodler extends RecyclerView.ViewHolder {

        private ImageView mIvIcon;
        private TextView mTvTime;
        private ImageView mLvYouce;
        private ListView mLlShijian;
        private LinearLayout mLlTianjia;
        private LinearLayout mLlShanchu;
        private LinearLayout mLlBianji;

        public HomeFuYaoViewHodler(View item) {
            super(item);

            mIvIcon = item.findViewById(R.id.iv_icon);
            mTvTime = item.findViewById(R.id.tv_time);
            mLvYouce = item.findViewById(R.id.lv_youce);
            mLlShijian = item.findViewById(R.id.ll_shijian);
            mLlTianjia = item.findViewById(R.id.ll_tianjia);
            mLlShanchu = item.findViewById(R.id.ll_shanchu);
            mLlBianji = item.findViewById(R.id.ll_bianji);
        }
    }


}
