/*
 * Lists videos in single rows showing the title and play count; no image is loaded here.
 * setDataDTOS replaces the list and redraws every row. Only a tap on the play icon reaches the
 * CellClickListener, with the row position and code 0.
 */
package com.privania.shejiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privania.shejiao.R;
import com.privania.shejiao.model.HomeShiPinRes;
import com.privania.shejiao.utils.CellClickListener;

import java.util.List;

public class HomeShiPinSingleAdapter extends RecyclerView.Adapter{

    private Context mContext;

    private List<HomeShiPinRes.DataDTOX.DataDTO> dataDTOS;

    /**
     * Keeps the caller's list object and refreshes every row; null gives an empty list.
     */
    public void setDataDTOS(List<HomeShiPinRes.DataDTOX.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();
    }

    public void setListener(CellClickListener listener) {
        this.listener = listener;
    }

    private CellClickListener listener;

    public HomeShiPinSingleAdapter(Context context) {
        mContext = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the cell's layout_* attributes are not applied against the
        // RecyclerView.
        View item = LinearLayout.inflate(mContext, R.layout.shipinsingle_cell, null);
        return new HomeShiPinSingleAdapter.HomeShiPinViewHodler(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        HomeShiPinSingleAdapter.HomeShiPinViewHodler hodler = (HomeShiPinSingleAdapter.HomeShiPinViewHodler) holder;
        // Safe to index because rows are bound only when getItemCount is above zero.
        HomeShiPinRes.DataDTOX.DataDTO dto = dataDTOS.get(position);
        hodler.mTvTitle.setText(dto.getTitle());
        // Appending "" turns the count into a String, so setText shows it as text instead of
        // looking up a resource id.
        hodler.mTvBofangcishu.setText(dto.getPlayCount() + "");

        // Only the play icon reports a tap, using the position from this bind.
        hodler.mIvPlayer.setOnClickListener(new View.OnClickListener() {//点击查看
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.cellClickWithPostion(position, 0);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports zero rows until a list has been set.
        return dataDTOS != null ? dataDTOS.size() : 0;
    }

    /**
     * Looks up each cell's views once so binding only sets text and listeners.
     */
    class HomeShiPinViewHodler extends RecyclerView.ViewHolder {

        private ImageView mIvIcon;
        private ImageView mIvBofangcishu;
        private TextView mTvBofangcishu;
        private TextView mTvTitle;
        private ImageView mIvPlayer;

        public HomeShiPinViewHodler(View item) {
            super(item);
            mIvIcon = item.findViewById(R.id.iv_icon);
            mIvBofangcishu = item.findViewById(R.id.iv_bofangcishu);
            mTvBofangcishu = item.findViewById(R.id.tv_bofangcishu);
            mTvTitle = item.findViewById(R.id.tv_title);
            mIvPlayer = item.findViewById(R.id.iv_player);
        }
    }
}
