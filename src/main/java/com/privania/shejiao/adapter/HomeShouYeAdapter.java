/*
 * Feeds a RecyclerView with rows built from a list of HomeConList.DataDTO items, each row showing
 * a cover image, title, a name-and-time line and a like count. The caller supplies the list
 * through setDataDTOS, and onBindViewHolder fills each inflated row from the item at its position.
 * Taps are not handled here: they go to the CellClickListener set through setListener, together
 * with the row position and a type code. Until a list is set the adapter reports zero rows, so no
 * bind runs against a null list.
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
import com.privania.shejiao.model.HomeConList;
import com.privania.shejiao.utils.CellClickListener;

import java.util.List;

public class HomeShouYeAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private List<HomeConList.DataDTO> dataDTOS;

    public HomeShouYeAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Stores the caller's list reference, so later edits to that list only appear after another
     * notify call; notifyDataSetChanged rebinds every visible row.
     */
    public void setDataDTOS(List<HomeConList.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();

    }

    /**
     * May stay null, in which case taps on rows and like areas do nothing.
     */
    public CellClickListener listener;

    public void setListener(CellClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the inflater does not apply the layout params declared
        // on the XML root.
        View view = LinearLayout.inflate(mContext, R.layout.homeshouye_cell,null);
        return new HomeZiXunViewHodler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        HomeZiXunViewHodler zixundHolder = (HomeZiXunViewHodler) viewHolder;

        HomeConList.DataDTO dataDTO = dataDTOS.get(position);

        // Options are rebuilt on every bind: center-crop first, then 8-pixel rounded corners, with
        // a placeholder drawable shown while the cover loads.
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .transform(new RoundedCorners(8)).placeholder(R.mipmap.icon_tuijian);
        Glide.with(YiYuanApp.mContext).load(dataDTO.getCover()).apply(requestOptions).into(zixundHolder.mIvImg);

        zixundHolder.mTvContent.setText(dataDTO.getTitle());
        // For name N and time T the text is N, tab, bar, tab, T; a null field prints as "null"
        // through string concatenation.
        zixundHolder.mTvName.setText(dataDTO.getDoctorName() +"\t|\t" + dataDTO.getCreateTime());
        // Appending "" turns the count into a String, so the text overload of setText is used
        // rather than the one that takes a resource id.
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
