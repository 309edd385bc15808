/*
 * Lists video tasks. Each row loads the item's videoUrl through Glide into a thumbnail with 5 px
 * rounded corners and a placeholder, and shows the title and a fixed points label. setDataDTOS
 * replaces the list and redraws every row. Only a tap on the tv_quguanlan button reaches the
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.privania.shejiao.R;
import com.privania.shejiao.model.VideoAllRes;
import com.privania.shejiao.utils.CellClickListener;

import java.util.List;

public class HomeRenWuAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<VideoAllRes.DataDTO> dataDTOS;

    /**
     * Stores the caller's list object and redraws all rows; null shows nothing.
     */
    public void setDataDTOS(List<VideoAllRes.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();
    }

    public void setListener(CellClickListener listener) {
        this.listener = listener;
    }

    private CellClickListener listener;

    public HomeRenWuAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LinearLayout.inflate(mContext, R.layout.homeqinadoarenwu_cell, null);
        return new HomeRenWuAdapter.HomeRenwuViewHodler(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        HomeRenWuAdapter.HomeRenwuViewHodler hodler = (HomeRenWuAdapter.HomeRenwuViewHodler) holder;
        // Non-null here, since rows are bound only when getItemCount is above zero.
        VideoAllRes.DataDTO dto = dataDTOS.get(position);


        // The placeholder stays while the load runs, and also if it fails, because no error
        // drawable is set.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_gongfaduanlian).transform(new RoundedCorners(5));
        // Glide.with(mContext) ties this request to mContext's lifecycle, unlike the other
        // adapters, which load through YiYuanApp.mContext.
        Glide.with(mContext).load(dto.getVideoUrl()).apply(options).into(hodler.mIvIcon);

        hodler.mTvTitle.setText(dto.getTitle());
        // Every row shows the same fixed points text whatever the item holds.
        hodler.mTvJifen.setText("20积分");

        // Taps elsewhere on the row do nothing; only this button reports the bound position.
        hodler.mTvQuguanlan.setOnClickListener(new View.OnClickListener() {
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
        // Null before setDataDTOS is called, which gives zero rows.
        return dataDTOS != null ? dataDTOS.size() : 0;
    }

    class HomeRenwuViewHodler extends RecyclerView.ViewHolder {

        private ImageView mIvIcon;
        private TextView mTvTitle;
        private TextView mTvJifen;
        private TextView mTvQuguanlan;

        public HomeRenwuViewHodler(View item) {
            super(item);
            mIvIcon = item.findViewById(R.id.iv_icon);
            mTvTitle = item.findViewById(R.id.tv_title);
            mTvJifen = item.findViewById(R.id.tv_jifen);
            mTvQuguanlan = item.findViewById(R.id.tv_quguanlan);
        }
    }
}
