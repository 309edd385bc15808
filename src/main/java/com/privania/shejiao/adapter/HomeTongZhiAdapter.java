/*
 * Shows HomeMessRes.DataDTOX.DataDTO entries in a RecyclerView, one row per entry with its title
 * and creation time. The list arrives through setDataDTOS, which swaps the reference and redraws
 * every row. A row tap goes to the optional CellClickListener as the row position with type 0, and
 * does nothing when no listener is set.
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
import com.privania.shejiao.model.HomeMessRes;
import com.privania.shejiao.utils.CellClickListener;

import java.util.List;

public class HomeTongZhiAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private List<HomeMessRes.DataDTOX.DataDTO> dataDTOS;
    private CellClickListener listener;

    public HomeTongZhiAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Null is accepted and makes getItemCount report zero rows.
     */
    public void setDataDTOS(List<HomeMessRes.DataDTOX.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();
    }

    public void setListener(CellClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LinearLayout.inflate(mContext, R.layout.tongzhisingle_cell,null);
        return new HomeTongZhiViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        HomeTongZhiViewHodler tongZhiHolder = (HomeTongZhiViewHodler) viewHolder;
        // The position comes from the RecyclerView and is below getItemCount, so this lookup stays
        // in range as long as the list is not changed without a notify call.
        HomeMessRes.DataDTOX.DataDTO dataDTO = dataDTOS.get(position);

        tongZhiHolder.mTvNeirong.setText(dataDTO.getTitle());
        tongZhiHolder.mTvTime.setText(dataDTO.getCreateTime());
        // The click handler is replaced on every bind, so a recycled row reports the position it
        // was most recently bound to.
        tongZhiHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.cellClickWithPostion(position,0);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataDTOS != null ? dataDTOS.size() : 0;
    }

    class HomeTongZhiViewHodler extends RecyclerView.ViewHolder {
        private ImageView mIvTongzhi;
        private TextView mTvNeirong;
        private TextView mTvTime;
        public HomeTongZhiViewHodler(View view) {
            super(view);
            mIvTongzhi = view.findViewById(R.id.iv_tongzhi);
            mTvNeirong = view.findViewById(R.id.tv_neirong);
            mTvTime = view.findViewById(R.id.tv_time);
        }
    }


}
