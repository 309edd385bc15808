/*
 * Lists JiFenCaoZuoRes.DataDTOX.DataDTO records in a RecyclerView. Each row shows a label chosen
 * from the record's channel code, the creation time, and the integral amount with a sign taken
 * from the type code. Data comes only through setDataDTOS, which swaps the list and redraws. Rows
 * have no click handling.
 */
package com.privania.shejiao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privania.shejiao.R;
import com.privania.shejiao.model.JiFenCaoZuoRes;

import java.util.List;

public class WoDeJiFenAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private List<JiFenCaoZuoRes.DataDTOX.DataDTO> dataDTOS;

    public WoDeJiFenAdapter(Context mContext){
        this.mContext = mContext;
    }

    public void setDataDTOS(List<JiFenCaoZuoRes.DataDTOX.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LinearLayout.inflate(mContext, R.layout.wodejifen_cell,null);
        return new WoDeJiFenHolder(view);
    }

    /**
     * Silences the lint warning about passing concatenated text to setText.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        WoDeJiFenHolder jiFenHolder = (WoDeJiFenHolder) viewHolder;
        JiFenCaoZuoRes.DataDTOX.DataDTO dataDTO = dataDTOS.get(position);

        // Channels 1, 2 and 3 set a label; any other value shows none.
        if (dataDTO.getChannel() == 1){
            //签到
            jiFenHolder.mTvName.setText("签到");
        }else if (dataDTO.getChannel() == 2){
            //看视频

            jiFenHolder.mTvName.setText("看视频");
        }else if (dataDTO.getChannel() == 3){
            //添加医生
            jiFenHolder.mTvName.setText("添加医生");
        }else {
            // Clearing matters because rows are recycled; without it, a record with an unknown
            // channel would keep the label from the row's previous binding.
            jiFenHolder.mTvName.setText("");
        }

        jiFenHolder.mTvShijian.setText(dataDTO.getCreateTime());
        // Type 1 prefixes "+" and every other type prefixes "-". An integral of 5 shows "+5" for
        // type 1 and "-5" for type 0 or 2.
        if (dataDTO.getType() == 1){
            jiFenHolder.mTvJifencaozuo.setText("+"+dataDTO.getIntegral());
        }else{
            jiFenHolder.mTvJifencaozuo.setText("-"+dataDTO.getIntegral());
        }

    }

    @Override
    public int getItemCount() {
        return dataDTOS != null ? dataDTOS.size() : 0;
    }

    class WoDeJiFenHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvJifencaozuo;
        private TextView mTvShijian;

        public WoDeJiFenHolder(View view) {
            super(view);
            mTvName = view.findViewById(R.id.tv_name);
            mTvJifencaozuo = view.findViewById(R.id.tv_jifencaozuo);
            mTvShijian = view.findViewById(R.id.tv_shijian);
        }
    }


}
