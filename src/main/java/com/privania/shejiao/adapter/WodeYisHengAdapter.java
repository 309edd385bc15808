/*
 * Lists doctors: each row loads a round avatar with Glide and shows the name, department and
 * title, hospital, and expertise. A row tap is passed to the CellClickListener given through
 * setListener, which receives the row position and type 0.
 */
package com.privania.shejiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privania.shejiao.R;
import com.privania.shejiao.model.WodeYiShengRes;
import com.privania.shejiao.utils.CellClickListener;

import java.util.List;

/**
 * 我的医生：头像、姓名、科室|职称、医院、擅长；点击一行报告 type 0（由页面打开私聊）。
 */
public class WodeYisHengAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<WodeYiShengRes.DataDTO> dataDTOS;
    /**
     * Optional; while it is unset, taps on rows do nothing.
     */
    private CellClickListener listener;

    public WodeYisHengAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list and redraws all rows; null shows none.
     */
    public void setDataDTOS(List<WodeYiShengRes.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();
    }

    public void setListener(CellClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wodeyisheng, viewGroup, false);
        return new WodeYiShengHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        WodeYiShengHolder holder = (WodeYiShengHolder) viewHolder;
        WodeYiShengRes.DataDTO dataDTO = dataDTOS.get(position);

        // The placeholder shows while the avatar loads, and CircleCrop clips the image to a
        // circle.
        RequestOptions option = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.icon_touxiang);
        // Glide.with(mContext) ties the image request to that context's lifecycle.
        Glide.with(mContext).load(dataDTO.getHeadPortrait()).apply(option).into(holder.mIvTouxiang);
        holder.mTvName.setText(dataDTO.getName());
        // Joins the two fields with a bar, so department A and title B show as A|B; a null field
        // appears as the text null, as Java string concatenation does.
        holder.mTvZhiwei.setText(dataDTO.getDepartment() + "|" + dataDTO.getTitle());
        holder.mTvYiyuan.setText(dataDTO.getHospital());
        // The expertise follows a fixed label; a null value likewise shows as null after it.
        holder.mTvContent.setText("个人擅长：" + dataDTO.getAreasExpertise());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position given to this bind call; setDataDTOS redraws every row,
                    // so a new list also rebinds the positions.
                    listener.cellClickWithPostion(position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataDTOS != null ? dataDTOS.size() : 0;
    }

    class WodeYiShengHolder extends RecyclerView.ViewHolder {
        private ImageView mIvTouxiang;
        private TextView mTvName;
        private TextView mTvZhiwei;
        private TextView mTvYiyuan;
        private TextView mTvContent;

        public WodeYiShengHolder(View view) {
            super(view);
            mIvTouxiang = view.findViewById(R.id.iv_touxiang);
            mTvName = view.findViewById(R.id.tv_name);
            mTvZhiwei = view.findViewById(R.id.tv_zhiwei);
            mTvYiyuan = view.findViewById(R.id.tv_yiyuan);
            mTvContent = view.findViewById(R.id.tv_content);
        }
    }
}
