/*
 * Feeds image URL strings to a banner carousel, one page per string, each loaded with 30 px
 * rounded corners. updateData swaps the contents while keeping the same backing list.
 */
package com.privania.shejiao.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.privania.shejiao.R;
import com.privania.shejiao.YiYuanApp;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HomeImageAdapter extends BannerAdapter<String, HomeImageAdapter.ImageHolder> {

    public HomeImageAdapter(List<String> datas) {
        super(datas);
    }

    //更新数据
    public void updateData(List<String> data) {
        // mDatas keeps its list object while its contents are replaced. If data is mDatas itself,
        // clear empties both lists and the banner ends up empty.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        View item = LinearLayout.inflate(parent.getContext(), R.layout.homelunbo, null);
        return new ImageHolder(item);
    }

    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        // bitmapTransform applies only the 30 px corner rounding to the loaded bitmap; no
        // placeholder is set.
        Glide.with(YiYuanApp.mContext).load(data).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(holder.mLunboimg);
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        private ImageView mLunboimg;

        public ImageHolder(View item) {
            super(item);
            mLunboimg = item.findViewById(R.id.lunboimg);
        }
    }
}
