/*
 * Lists videos from the VIDEOLISTALL endpoint in a RecyclerView and opens a VideoPopup when one is
 * tapped. findIDs binds the list view, then initData sets up the adapter, starts the request and
 * adds the tap handler. A reply with the OK code is both appended to dataDTOS and handed to the
 * adapter, and the tap handler looks up the tapped video in dataDTOS by position.
 */
package com.privania.shejiao.homeactivity.zhiliaotixingfragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privania.shejiao.R;
import com.privania.shejiao.adapter.HomeRenWuAdapter;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.VideoAllRes;
import com.privania.shejiao.utils.CellClickListener;
import com.privania.shejiao.weight.VideoPopup;

import java.util.ArrayList;
import java.util.List;

public class RiChangFragment extends MySupportFragment {



    /**
     * Attaches an empty arguments bundle, since this fragment reads no arguments.
     */
    public static RiChangFragment newInstance(){
        Bundle bundle = new Bundle();
        RiChangFragment fragment = new RiChangFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private RecyclerView mLvList;

    private HomeRenWuAdapter renWuAdapter;

    @Override
    protected void findIDs(View v) {
        initView(v);

    }

    @Override
    protected void initData() {
        super.initData();

        // mLvList comes from findIDs, so that call must come first. The adapter exists before the
        // request is made, so the reply can go straight to renWuAdapter.
        mLvList.setLayoutManager(new LinearLayoutManager(_mActivity));
        renWuAdapter = new HomeRenWuAdapter(_mActivity);
        mLvList.setAdapter(renWuAdapter);

        // The request is asynchronous. The tap handler below is added before any reply can arrive,
        // so taps on the first rows already work.
        getZhiliaoVideo();

        renWuAdapter.setListener(new CellClickListener() {
            @Override
            public void cellClickWithPostion(int postion, int type) {
                // Indexes dataDTOS, which is filled separately from the adapter's list, so both
                // must stay in the same order and length for taps to map to the right video.
                // A new popup per video: its countdown starts in onCreate, which runs once per popup.
                popup = new VideoPopup(_mActivity);
                popup.setVideoUrl(dataDTOS.get(postion).getVideoUrl(),dataDTOS.get(postion).getSecond(),dataDTOS.get(postion).getId());
                popup.showPopup();
            }
        });
    }


    private void getZhiliaoVideo() {

        IRequest.get(_mActivity, RequestPathConfig.VIDEOLISTALL).execute1(new RequestListener() {
            @Override
            public void onSuccess(String success) {
                VideoAllRes videoAllRes = GsonUtils.object(success,VideoAllRes.class);
                // Only a reply with the OK code changes anything. Other codes and onError leave
                // the list as it was and show nothing to the user.
                if(videoAllRes.getCode()== AppNetCode.OKCODE){
                    // dataDTOS gets copies of the references, while the adapter gets the reply's
                    // own list. For example, a reply of 5 videos gives 5 rows, and dataDTOS holds
                    // them at indexes 0 to 4 in the same order.
                    dataDTOS.addAll(videoAllRes.getData());
                    setVideoAll(videoAllRes.getData());
                }
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    /**
     * Read only by the tap handler. It grows only in getZhiliaoVideo, which initData calls once.
     */
    private List<VideoAllRes.DataDTO> dataDTOS = new ArrayList<>();

    private void setVideoAll(List<VideoAllRes.DataDTO> data) {
        renWuAdapter.setDataDTOS(data);
    }

    /**
     * Holds the popup built by the most recent tap.
     */
    private VideoPopup popup;

    private void initView(View view) {

        mLvList = view.findViewById(R.id.lv_list);

    }


    @Override
    public int setContentView() {
        return R.layout.fragment_homezhiliaorenwu;
    }
}
