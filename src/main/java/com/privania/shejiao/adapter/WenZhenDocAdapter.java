/*
 * Shows doctors from a list of WenZhenDoclistRes.DataDTOX.DataDTO in a RecyclerView. Binding a row
 * loads a round avatar and fills the name, a department-and-title line and the expertise text. It
 * also hands the doctor's id, name and avatar to RongIM's user info cache. setDataDTOS supplies
 * the list and redraws. Row taps report type 0 and taps on the tv_shenqing view report type 1 to
 * the CellClickListener set through setListener.
 */
package com.privania.shejiao.adapter;

import android.content.Context;
import android.net.Uri;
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
import com.privania.shejiao.model.WenZhenDoclistRes;
import com.privania.shejiao.utils.CellClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class WenZhenDocAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private List<WenZhenDoclistRes.DataDTOX.DataDTO> dataDTOS;
    private CellClickListener listener;

    public WenZhenDocAdapter(Context mContext){
        this.mContext = mContext;
    }

    public void setDataDTOS(List<WenZhenDoclistRes.DataDTOX.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();

    }

    public void setListener(CellClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LinearLayout.inflate(mContext, R.layout.wenzhenyisheng_cell,null);
        return new WodeYiShengHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        WodeYiShengHolder doctorHolder = (WodeYiShengHolder) viewHolder;
        WenZhenDoclistRes.DataDTOX.DataDTO dataDTO = dataDTOS.get(position);


        // bitmapTransform with CircleCrop crops the avatar to a circle, and the placeholder shows
        // while it loads.
        RequestOptions option = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.icon_touxiang);
        Glide.with(YiYuanApp.mContext).load(dataDTO.getHeadPortrait()).apply(option).into(doctorHolder.mIvTouxiang);

        // cache the doctor's profile for the chat UI
        UserInfo userInfo = new UserInfo(dataDTO.getId(), dataDTO.getName(), dataDTO.getHeadPortrait() == null ? null : Uri.parse(dataDTO.getHeadPortrait()));
        // Runs on every bind, so each time a doctor's row is bound again, their cache entry is
        // refreshed again.
        RongIM.getInstance().refreshUserInfoCache(userInfo);

        doctorHolder.mTvName.setText(dataDTO.getName());

        // Department D and title T give "D|T" with no padding around the bar.
        doctorHolder.mTvZhiwei.setText(dataDTO.getDepartment()+"|" +dataDTO.getTitle());

        // The expertise text follows a fixed label; a null value shows as "null" after it.
        doctorHolder.mTvContent.setText("个人擅长："+dataDTO.getAreasExpertise());


        doctorHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.cellClickWithPostion(position,0);
                }
            }
        });

        // Unlike the row tap, this handler calls the listener without a null check, so setListener
        // must have been called before this view can be tapped.
        doctorHolder.mTvZaixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cellClickWithPostion(position,1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataDTOS != null ? dataDTOS.size() : 0;
    }

    /**
     * mTvZaixian is bound to the tv_shenqing id, which is the view that raises type-1 taps.
     */
    class WodeYiShengHolder extends RecyclerView.ViewHolder {
        private ImageView mIvTouxiang;
        private TextView mTvName;
        private TextView mTvXuexiao;
        private TextView mTvContent;
        private TextView mTvPrice;
        private TextView mTvDanwei;
        private TextView mTvZaixian;
        private TextView mTvZhiwei;

        public WodeYiShengHolder(View view) {
            super(view);
            mIvTouxiang = view.findViewById(R.id.iv_touxiang);
            mTvName = view.findViewById(R.id.tv_name);
            mTvXuexiao = view.findViewById(R.id.tv_xuexiao);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvPrice = view.findViewById(R.id.tv_price);
            mTvDanwei = view.findViewById(R.id.tv_danwei);
            mTvZaixian = view.findViewById(R.id.tv_shenqing);
            mTvZhiwei = view.findViewById(R.id.tv_zhiwei);

        }
    }


}
