/*
 * Shows a list of strings, one row each, and reports taps on two views of a row to a
 * CellClickListener as a position plus a type code, 0 or 1. setDatas swaps in a new list and
 * redraws the rows. The listener can be set or changed at any time, because each tap reads it only
 * when it happens.
 */
package com.privania.shejiao.homeactivity.zhiliaotixingfragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privania.shejiao.R;
import com.privania.shejiao.utils.CellClickListener;

import java.util.ArrayList;
import java.util.List;

public class FuyaoTimeAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setDatas. setDatas stores the caller's list
     * object itself, so later edits to that list show only after another notifyDataSetChanged.
     */
    private List<String> datas = new ArrayList<>();

    private Context mContext;
    public FuyaoTimeAdapter(Context context){
        this.mContext = context;
    }


    public void setDatas(List<String> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
    /**
     * Null until setListener is called. Both tap handlers check it when the tap happens, so taps
     * made before then do nothing.
     */
    private CellClickListener listener;

    public void setListener(CellClickListener listener){
        this.listener = listener;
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
        // Each call inflates a new row and builds a holder for it. The handlers set below capture
        // this call's position, so a tap on row 2 reports position 2.
        convertView = LinearLayout.inflate(mContext, R.layout.fuyaoshijain,null);
        FuYaoViewHolder holder = new FuYaoViewHolder(convertView);

        holder.mTvShijian1.setText(datas.get(position));

        holder.mTvShijian1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // A tap on the text view reports type 0. A tap on mShanchu1 reports type 1
                    // with the same position, so the listener tells the two apart only by type.
                    listener.cellClickWithPostion(position,0);
                }
            }
        });
        holder.mShanchu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.cellClickWithPostion(position,1);
                }
            }
        });

        return convertView;
    }



    /**
     * Looks up the row's views by id once, right after inflation, so getView can set text and
     * handlers without searching again.
     */
    class FuYaoViewHolder {
        private TextView mTvShijian1;
        private ImageView mShanchu1;
        private RelativeLayout mLlFuyaoshijian1;


        public FuYaoViewHolder(View convertView) {
            mTvShijian1 = convertView.findViewById(R.id.tv_shijian1);
            mShanchu1 = convertView.findViewById(R.id.shanchu1);
            mLlFuyaoshijian1 = convertView.findViewById(R.id.ll_fuyaoshijian1);

        }
    }
}
