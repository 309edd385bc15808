/*
 * Feeds a RecyclerView with ZiXunRes.DataDTOX.DataDTO items, one row per item showing a cover
 * image, title, a name-and-time line and a like count. setDataDTOS replaces the list and redraws
 * all rows. onBindViewHolder fills the row at each position and forwards taps to the
 * CellClickListener set through setListener, passing the position and a type code so that one
 * listener can separate like taps from row taps. A null list counts as zero rows.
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
import com.privania.shejiao.YiYuanApp;
import com.privania.shejiao.model.ZiXunRes;
import com.privania.shejiao.utils.CellClickListener;

import java.util.List;

public class HomeZiXunAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private List<ZiXunRes.DataDTOX.DataDTO> dataDTOS;

    public HomeZiXunAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's reference without copying, so edits made to that list later need another
     * notify call before they show.
     */
    public void setDataDTOS(List<ZiXunRes.DataDTOX.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();

    }

    /**
     * May remain null; both tap handlers check for that and then ignore the tap.
     */
    public CellClickListener listener;

    public void setListener(CellClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates zixunsingle_cell with no parent, so the XML root's layout params are not
        // applied by the inflater.
        View view = LinearLayout.inflate(mContext, R.layout.zixunsingle_cell,null);
        return new HomeZiXunViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        HomeZiXunViewHodler zixundHolder = (HomeZiXunViewHodler) viewHolder;

        ZiXunRes.DataDTOX.DataDTO dataDTO = dataDTOS.get(position);

        // Built per bind: the cover is center-cropped, then given 8-pixel rounded corners, with a
        // placeholder drawable while loading.
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .transform(new RoundedCorners(8)).placeholder(R.mipmap.icon_tuijian);
        Glide.with(YiYuanApp.mContext).load(dataDTO.getCover()).apply(requestOptions).into(zixundHolder.mIvImg);

        zixundHolder.mTvContent.setText(dataDTO.getTitle());
        // Name N and time T become N, tab, bar, tab, T; a null value shows as the word "null".
        zixundHolder.mTvName.setText(dataDTO.getDoctorName() + "\t|\t" + dataDTO.getCreateTime());
        // The empty-string append produces a String, so setText takes it as text instead of as a
        // resource id.
        zixundHolder.mTvZancount.setText(dataDTO.getLikes()+"");

        // type 1: like button tapped
        zixundHolder.mLlZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.cellClickWithPostion(position,1);
                }
            }
        });

        // type 0: whole cell tapped
        zixundHolder.itemView.setOnClickListener(new View.OnClickListener() {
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

    class HomeZiXunViewHodler extends RecyclerView.ViewHolder {
        private ImageView mIvImg;
        private TextView mTvContent;
        private TextView mTvName;
        private TextView mTvZancount;
        private ImageView mIvZan;
        private LinearLayout mLlZan;
        public HomeZiXunViewHodler(View view) {
            super(view);
            mIvImg = view.findViewById(R.id.iv_img);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvName = view.findViewById(R.id._tv_name);
            mTvZancount = view.findViewById(R.id.tv_zancount);
            mIvZan = view.findViewById(R.id.iv_zan);
            mLlZan = view.findViewById(R.id.ll_zan);

        }
    }


}
