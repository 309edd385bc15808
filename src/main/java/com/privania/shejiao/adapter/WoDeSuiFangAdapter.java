/*
 * Shows follow-up plans as rows of title and creation time. The list comes from setDataDTOS, and
 * tapping a row starts H5Activity with that plan's title, templateUrl and id as extras.
 */
package com.privania.shejiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privania.shejiao.R;
import com.privania.shejiao.activity.H5Activity;
import com.privania.shejiao.model.SuiFangRes;

import java.util.List;

/**
 * 随访计划：标题和时间；点击一行打开该计划的表单页（H5Activity）。
 */
public class WoDeSuiFangAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Null until setDataDTOS is called; getItemCount treats null as zero rows, so onBindViewHolder
     * is not reached before then.
     */
    private List<SuiFangRes.DataDTOX.DataDTO> dataDTOS;

    public WoDeSuiFangAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the whole list and redraws every row; passing null empties the list.
     */
    public void setDataDTOS(List<SuiFangRes.DataDTOX.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent but not attached to it, because RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wodesuifang, viewGroup, false);
        return new SuiFangHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SuiFangHolder holder = (SuiFangHolder) viewHolder;
        SuiFangRes.DataDTOX.DataDTO dataDTO = dataDTOS.get(position);

        holder.mTvTitle.setText(dataDTO.getTitle());
        holder.mTvTime.setText(dataDTO.getCreateTime());
        // The listener is set again on every bind, so a recycled row opens the plan it now shows,
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开随访表单，提交时带上随访 id
                Intent intent = new Intent(mContext, H5Activity.class);
                intent.putExtra("title", dataDTO.getTitle());
                intent.putExtra("templateUrl", dataDTO.getTemplateUrl());
                intent.putExtra("suifangId", dataDTO.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataDTOS != null ? dataDTOS.size() : 0;
    }

    class SuiFangHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvTime;

        public SuiFangHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvTime = view.findViewById(R.id.tv_time);
        }
    }
}
