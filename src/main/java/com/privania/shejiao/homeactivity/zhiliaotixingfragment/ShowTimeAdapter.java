/*
 * Shows a list of strings, one row each, and every row also shows the same yaoPian text and dose
 * number. setDatas sets all three values together and then redraws.
 */
package com.privania.shejiao.homeactivity.zhiliaotixingfragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privania.shejiao.R;

import java.util.ArrayList;
import java.util.List;

public class ShowTimeAdapter extends BaseAdapter {
    private List<String> datas = new ArrayList<>();

    private Context mContext;
    public ShowTimeAdapter(Context context){
        this.mContext = context;
    }

    /**
     * yaoPian and dose apply to every row, not per item. They stay null and 0 until setDatas runs.
     */
    private String yaoPian;
    private int dose;


    /**
     * Replaces the list, the dose and the text in one call before notifying, so the redrawn rows
     * always pair the new list with the new values.
     */
    public void setDatas(List<String> datas,int dose,String yaoPian){
        this.datas = datas;
        this.dose = dose;
        this.yaoPian = yaoPian;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LinearLayout.inflate(mContext, R.layout.fuyaoshowtime,null);
        FuYaoViewHolder holder = new FuYaoViewHolder(convertView);

        // The position indexes the stored list directly. getCount returns that list's size, so the
        // index stays in range.
        holder.mTvTime1.setText(datas.get(position));

        holder.mTvYaopinming.setText(yaoPian);
        // Appending "" turns the int into text. Passing the int itself to setText would be read as
        // a string resource id instead.
        holder.mTvCount.setText(dose+"");



        return convertView;
    }



    class FuYaoViewHolder {

        private ImageView mIvShijian;
        private TextView mTvTime1;
        private TextView mTvYaopinming;
        private TextView mTvCount;


        public FuYaoViewHolder(View convertView) {
            mIvShijian = convertView.findViewById(R.id.iv_shijian);
            mTvTime1 = convertView.findViewById(R.id.tv_time1);
            mTvYaopinming = convertView.findViewById(R.id.tv_yaopinming);
            mTvCount = convertView.findViewById(R.id.tv_count);
        }
    }
}
