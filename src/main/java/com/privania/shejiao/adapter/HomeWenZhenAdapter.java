/*
 * Lists DoctorHotelRRes.DataDTO items in a RecyclerView, each row showing only the hospital text
 * in its name view. setDataDTOS replaces the list and redraws, and getItemCount treats a null list
 * as empty. A tap on a row is passed to the optional CellClickListener as that row's position with
 * type 0.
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
import com.privania.shejiao.model.DoctorHotelRRes;
import com.privania.shejiao.utils.CellClickListener;

import java.util.List;

public class HomeWenZhenAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private List<DoctorHotelRRes.DataDTO> dataDTOS;
    private CellClickListener listener;

    public HomeWenZhenAdapter(Context mContext){
        this.mContext = mContext;
    }

    public void setDataDTOS(List<DoctorHotelRRes.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();

    }

    public void setListener(CellClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each new row inflates homewenzhendoctor_cell without a parent, and the holder looks up
        // its icon and name views once.
        View view = LinearLayout.inflate(mContext, R.layout.homewenzhendoctor_cell,null);
        return new HomeHospitalViewHodler(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        HomeHospitalViewHodler hospitalHolder = (HomeHospitalViewHodler) viewHolder;

        DoctorHotelRRes.DataDTO dataDTO = dataDTOS.get(position);

        // Only the name text changes per bind; the icon view keeps whatever the layout defines.
        hospitalHolder.mTvName.setText(dataDTO.getHospital());

        // Set anew on every bind, so a recycled row always carries a handler for its latest
        // position, and a null listener makes the tap do nothing.
        hospitalHolder.itemView.setOnClickListener(new View.OnClickListener() {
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

    class HomeHospitalViewHodler extends RecyclerView.ViewHolder {
        private ImageView mIvIcon;
        private TextView mTvName;
        public HomeHospitalViewHodler(View view) {
            super(view);
            mIvIcon = view.findViewById(R.id.iv_icon);
            mTvName = view.findViewById(R.id.tv_name);
        }
    }


}
