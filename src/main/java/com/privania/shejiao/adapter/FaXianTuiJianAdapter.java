/*
 * Binds recommended articles into RecyclerView rows. Each row shows a circle-cropped avatar, the
 * doctor's name and call joined by a tab, the creation time, the title, a cover image and the read
 * count. setDataDTOS replaces the whole list and redraws it. A tap anywhere on a row is passed to
 * the CellClickListener with that row's position and action code 0.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.privania.shejiao.R;
import com.privania.shejiao.YiYuanApp;
import com.privania.shejiao.model.DisCoverListRes;
import com.privania.shejiao.utils.CellClickListener;

import java.util.List;

public class FaXianTuiJianAdapter extends RecyclerView.Adapter{

    private Context mContext;

    private List<DisCoverListRes.DataDTOX.DataDTO> dataDTOS;

    /**
     * Keeps the caller's list object and refreshes every row; null yields an empty list through
     * getItemCount.
     */
    public void setDataDTOS(List<DisCoverListRes.DataDTOX.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();
    }

    public void setListener(CellClickListener listener) {
        this.listener = listener;
    }

    private CellClickListener listener;

    public FaXianTuiJianAdapter(Context context) {
        mContext = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LinearLayout.inflate(mContext, R.layout.faxiantuijian_cell, null);
        return new TuiJianViewHodler(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TuiJianViewHodler hodler = (TuiJianViewHodler) holder;
        // dataDTOS is non-null here because rows are bound only when getItemCount is above zero.
        DisCoverListRes.DataDTOX.DataDTO dto = dataDTOS.get(position);

        Glide.with(YiYuanApp.mContext).load(dto.getHeadPortrait()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.icon_touxiang)).into(hodler.mIvTouxiang);
        // Concatenation turns a null name or call into the text "null" instead of throwing.
        hodler.mTvName.setText(dto.getDoctorName()+"\t"+dto.getDoctorCall());
        hodler.mTvTime.setText(dto.getCreateTime());
        hodler.mTvContent.setText(dto.getTitle());

        // CenterCrop fills the target first, then RoundedCorners rounds the cropped bitmap by 8
        // px. The placeholder shows until the cover loads.
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(8)).placeholder(R.mipmap.icon_tuijian);
        Glide.with(YiYuanApp.mContext).load(dto.getCover()).apply(requestOptions).into(hodler.mIvXiangqing);
        // Appending "" makes a String, so the count shows as text; an int passed straight to
        // setText would be read as a string resource id.
        hodler.mTvRead.setText(dto.getReadCount()+"");

        // Only code 0 exists for this list, so the listener gets just the position of the tapped
        // row.
        hodler.itemView.setOnClickListener(new View.OnClickListener() {//点击查看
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
        return dataDTOS == null ? 0 : dataDTOS.size();
    }

    class TuiJianViewHodler extends RecyclerView.ViewHolder {

        private ImageView mIvTouxiang;
        private TextView mTvName;
        private TextView mTvTime;
        private TextView mTvContent;
        private ImageView mIvXiangqing;
        private ImageView mIvRead;
        private TextView mTvRead;

        public TuiJianViewHodler(View item) {
            super(item);
            mIvTouxiang = item.findViewById(R.id.iv_touxiang);
            mTvName = item.findViewById(R.id.tv_name);
            mTvTime = item.findViewById(R.id.tv_time);
            mTvContent = item.findViewById(R.id.tv_content);
            mIvXiangqing = item.findViewById(R.id.iv_xiangqing);
            mIvRead = item.findViewById(R.id.iv_read);
            mTvRead = item.findViewById(R.id.tv_read);
        }


    }
}
