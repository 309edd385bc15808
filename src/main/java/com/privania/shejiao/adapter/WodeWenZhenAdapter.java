/*
 * Binds the name and hospital text of each record row from a WodeYiShengRes.DataDTO. The list
 * field has no setter in this class, so rows appear only once that list is non-null.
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
import com.privania.shejiao.model.WodeYiShengRes;

import java.util.List;

/**
 * 问诊记录列表；WodeWenZhenJiluFragment 不读返回结果，也不给它数据，所以一直为空。
 */
public class WodeWenZhenAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Read only by getItemCount and onBindViewHolder; while it is null the adapter reports zero
     * rows.
     */
    private List<WodeYiShengRes.DataDTO> dataDTOS;

    public WodeWenZhenAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching it, which RecyclerView does itself when
        // the row is laid out.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wodewenzhen, viewGroup, false);
        return new WodeWenZhenHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        WodeWenZhenHolder holder = (WodeWenZhenHolder) viewHolder;
        WodeYiShengRes.DataDTO dataDTO = dataDTOS.get(position);
        // No click listener is set on these rows, unlike the doctor list that is built from the
        // same data type.
        holder.mTvName.setText(dataDTO.getName());
        holder.mTvYiyuan.setText(dataDTO.getHospital());
    }

    @Override
    public int getItemCount() {
        return dataDTOS != null ? dataDTOS.size() : 0;
    }

    class WodeWenZhenHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mTvYiyuan;

        public WodeWenZhenHolder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.tv_name);
            mTvYiyuan = view.findViewById(R.id.tv_yiyuan);
        }
    }
}
