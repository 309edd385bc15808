/*
 * Binds a list of patient posts into RecyclerView rows, each showing a circle-cropped avatar, the
 * name, the time and the text. A pin marker appears only when top is "1", and a delete icon only
 * when isMy is 1. The caller replaces the whole list through setDataDTOS, which redraws every row.
 * Taps go to the CellClickListener with the row position and an action code: 0 for the row itself
 * and 1 for the delete icon. The listener's owner decides what each tap does; this adapter never
 * changes the list.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.privania.shejiao.R;
import com.privania.shejiao.YiYuanApp;
import com.privania.shejiao.model.HuanZheXindeRes;
import com.privania.shejiao.utils.CellClickListener;

import java.util.List;

public class FaXianHuanZheAdapter extends RecyclerView.Adapter{

    private Context mContext;

    private List<HuanZheXindeRes.DataDTOX.DataDTO> dataDTOS;

    /**
     * Holds the caller's list object itself and redraws all rows; passing null makes getItemCount
     * report zero rows.
     */
    public void setDataDTOS(List<HuanZheXindeRes.DataDTOX.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();
    }

    public void setListener(CellClickListener listener) {
        this.listener = listener;
    }

    private CellClickListener listener;

    public FaXianHuanZheAdapter(Context context) {
        mContext = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_* attributes on the cell's root are not
        // applied against the RecyclerView.
        View item = LinearLayout.inflate(mContext, R.layout.faxianhuanzhe_cell, null);
        return new FaXianHuanZheAdapter.HuanZheViewHodler(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        FaXianHuanZheAdapter.HuanZheViewHodler hodler = (FaXianHuanZheAdapter.HuanZheViewHodler) holder;
        // Binding only happens when getItemCount is above zero, so dataDTOS is non-null here.
        HuanZheXindeRes.DataDTOX.DataDTO dto = dataDTOS.get(position);

        Glide.with(YiYuanApp.mContext).load(dto.getHeadPortrait()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.icon_touxiang)).into(hodler.mIvTouxiang);
        hodler.mTvName.setText(dto.getPatientName());
        hodler.mTvTime.setText(dto.getCreateTime());
        hodler.mTvContent.setText(dto.getContext());

        // The top value must be non-null. Both branches set visibility so a recycled row never
        // keeps the previous item's pin state.
        if (dto.getTop().equals("1")) {
            hodler.mIvZhiding.setVisibility(View.VISIBLE);
        }else {
            hodler.mIvZhiding.setVisibility(View.GONE);
        }

        // The same reset applies to the delete icon: only isMy == 1 shows it.
        if (dto.getIsMy() == 1) {
            hodler.mIvShanchu.setVisibility(View.VISIBLE);
        }else {
            hodler.mIvShanchu.setVisibility(View.GONE);
        }

        // The position is the one passed to this bind; code 1 tells the listener the delete icon
        // was tapped.
        hodler.mIvShanchu.setOnClickListener(new View.OnClickListener() {//点击删除
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.cellClickWithPostion(position, 1);
                }
            }
        });

        // Code 0 marks a tap anywhere else on the row.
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
        return dataDTOS != null ? dataDTOS.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated cell, so binding only sets values.
     */
    class HuanZheViewHodler extends RecyclerView.ViewHolder {

        private ImageView mIvTouxiang;
        private TextView mTvName;
        private ImageView mIvZhiding;
        private TextView mTvTime;
        private ImageView mIvShanchu;
        private TextView mTvContent;

        public HuanZheViewHodler(View item) {
            super(item);
            mIvTouxiang = item.findViewById(R.id.iv_touxiang);
            mTvName = item.findViewById(R.id.tv_name);
            mIvZhiding = item.findViewById(R.id.iv_zhiding);
            mTvTime = item.findViewById(R.id.tv_time);
            mIvShanchu = item.findViewById(R.id.iv_shanchu);
            mTvContent = item.findViewById(R.id.tv_content);
        }


    }
}
