/*
 * Fills an AdapterView with department names taken from a list of DeartmentRes.DataDTO, one text
 * row per entry. setDataDTOS stores the list and notifies observers. getView reuses recycled rows
 * through a holder kept in each view's tag.
 */
package com.privania.shejiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privania.shejiao.R;
import com.privania.shejiao.model.DeartmentRes;

import java.util.List;

public class HomeWenZhenDeartAdapter extends BaseAdapter {

    private Context mContext;
    private List<DeartmentRes.DataDTO> dataDTOS;

    public HomeWenZhenDeartAdapter(Context mContext){
        this.mContext = mContext;
    }

    public void setDataDTOS(List<DeartmentRes.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataDTOS !=null ? dataDTOS.size() : 0;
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
        // A recycled view carries in its tag the holder created with it, so the text view is
        // reached without another lookup; this relies on every row inflated here having its tag
        // set.
        DeartHolder holder = null;
        if (convertView == null){
            convertView =  LinearLayout.inflate(mContext, R.layout.wenzhendeart_cell,null);
            holder = new DeartHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (DeartHolder) convertView.getTag();
        }
        holder.mTvName.setText(dataDTOS.get(position).getDepartment());

        return convertView;
    }

    class DeartHolder{
        private TextView mTvName;
        public DeartHolder(View view){
            mTvName = view.findViewById(R.id.tv_name);
        }
    }
}
