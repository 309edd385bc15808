/*
 * Shows blood-pressure history rows from a list given to setDataDTOS. Each row has the time,
 * systolic/diastolic pressure in mmHg, the heart rate per minute, and a one-word label mapped from
 * the numeric status.
 */
package com.privania.shejiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privania.shejiao.R;
import com.privania.shejiao.model.XueyaLishiRes;

import java.util.List;

/**
 * 血压历史：时间、收缩压/舒张压、心率和血压状态。
 */
public class XueyaLiShiAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Null until setDataDTOS is called; getItemCount reports zero rows in the meantime.
     */
    private List<XueyaLishiRes.DataDTO> dataDTOS;

    public XueyaLiShiAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDataDTOS(List<XueyaLishiRes.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        // Replaces the list and redraws every row; null shows an empty list.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_xueyalishi, viewGroup, false);
        return new XueyaLiShiHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        XueyaLiShiHolder holder = (XueyaLiShiHolder) viewHolder;
        XueyaLishiRes.DataDTO dataDTO = dataDTOS.get(position);

        holder.mTvTime.setText(dataDTO.getCreateTime());
        // Example: a systolic value of 120 and a diastolic value of 80 give the text 120/80 mmHg.
        holder.mTvXueya.setText(dataDTO.getSystolicPressure() + "/" + dataDTO.getDiastolicPressure() + " mmHg");
        // Example: a rate of 72 shows as 72 次/分.
        holder.mTvXinlv.setText(dataDTO.getHeartRate() + " 次/分");
        //血压状态（1重度高血压、2中度高血压、3轻度高血压、4正常血压）
        if (dataDTO.getStatus() == 1) {
            holder.mTvZhuangtai.setText("重度");
        } else if (dataDTO.getStatus() == 2) {
            holder.mTvZhuangtai.setText("中度");
        } else if (dataDTO.getStatus() == 3) {
            holder.mTvZhuangtai.setText("轻度");
        } else if (dataDTO.getStatus() == 4) {
            holder.mTvZhuangtai.setText("正常");
        } else {
            // Any status outside 1 to 4 clears the label; without this, a recycled row would keep
            // the label of the row it showed before.
            holder.mTvZhuangtai.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return dataDTOS != null ? dataDTOS.size() : 0;
    }

    /**
     * Looks up the four text views once per holder, so each bind only has to set text.
     */
    class XueyaLiShiHolder extends RecyclerView.ViewHolder {
        private TextView mTvTime;
        private TextView mTvXueya;
        private TextView mTvXinlv;
        private TextView mTvZhuangtai;

        public XueyaLiShiHolder(View view) {
            super(view);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvXueya = view.findViewById(R.id.tv_xueya);
            mTvXinlv = view.findViewById(R.id.tv_xinlv);
            mTvZhuangtai = view.findViewById(R.id.tv_zhuangtai);
        }
    }
}
