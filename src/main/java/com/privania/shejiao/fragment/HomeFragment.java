/*
 * Builds the home screen from today's blood-pressure and heart-rate values, a banner carousel,
 * shortcut entries and a three-tab article list with likes. getPageList loads the list with type
 * 1, 2 or 3 per tab into the dataDTOS field, which the adapter and the row click handler share. A
 * request identity check drops late responses. Each time the screen becomes visible, today's
 * readings and the banner are fetched again; the list loads in initData and on tab clicks.
 * Shortcuts either start activities or open sibling fragments through the parent MainFrgament.
 */
package com.privania.shejiao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.privania.shejiao.R;
import com.privania.shejiao.activity.H5Activity;
import com.privania.shejiao.activity.XiangQingActivity;
import com.privania.shejiao.adapter.HomeShouYeAdapter;
import com.privania.shejiao.base.MainFrgament;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.homeactivity.XueYaActivity;
import com.privania.shejiao.homeactivity.ZhiLiaoActivity;
import com.privania.shejiao.homefragment.HomeShiPinFragment;
import com.privania.shejiao.homefragment.HomeWenZhenFragment;
import com.privania.shejiao.homefragment.MessageFragment;
import com.privania.shejiao.homefragment.ZiXunFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.model.HomeConList;
import com.privania.shejiao.model.HomeLunboRes;
import com.privania.shejiao.model.XueYaheXinLvTodayRes;
import com.privania.shejiao.utils.CellClickListener;
import com.privania.shejiao.utils.MSToast;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends MySupportFragment implements View.OnClickListener {

    private ImageView mIvMsg;
    private LinearLayout mLlZhiliao;
    private LinearLayout mLlXueya;
    private LinearLayout mLlShipin;
    private LinearLayout mLlWenzhen;
    private LinearLayout mLlTixing;
    private TextView mTvXueyazhi;
    private TextView mTvXinlv;
    private TextView mTvGengduo;
    private Banner mBanner;
    private LinearLayout mLlZuixin;
    private LinearLayout mLlZuire;
    private LinearLayout mLlZuishouhaoping;
    private RecyclerView mLvList;
    /**
     * Banner items from the last successful fetch, in the same order as the image URLs the banner
     * shows; the banner click handler indexes it by position.
     */
    private List<HomeLunboRes.DataDTO> lunboList;
    private HomeShouYeAdapter yeAdapter;
    private RelativeLayout mRelativeLayout;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void findIDs(View view) {
        mIvMsg = view.findViewById(R.id.iv_msg);
        mLlZhiliao = view.findViewById(R.id.ll_zhiliao);
        mLlXueya = view.findViewById(R.id.ll_xueya);
        mLlShipin = view.findViewById(R.id.ll_shipin);
        mLlWenzhen = view.findViewById(R.id.ll_wenzhen);
        mLlTixing = view.findViewById(R.id.ll_tixing);
        mTvXueyazhi = view.findViewById(R.id.tv_xueyazhi);
        mTvXinlv = view.findViewById(R.id.tv_xinlv);
        mTvGengduo = view.findViewById(R.id.tv_gengduo);
        mBanner = view.findViewById(R.id.banner);
        mBanner.addBannerLifecycleObserver(this);
        mLlZuixin = view.findViewById(R.id.ll_zuixin);
        mLlZuire = view.findViewById(R.id.ll_zuire);
        mLlZuishouhaoping = view.findViewById(R.id.ll_zuishouhaoping);
        mLvList = view.findViewById(R.id.lv_list);
        mRelativeLayout = view.findViewById(R.id.relativeLayout);
        mRelativeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mIvMsg.setOnClickListener(this);
        mTvGengduo.setOnClickListener(this);
        mLlShipin.setOnClickListener(this);
        mLlWenzhen.setOnClickListener(this);
        mLlZuixin.setOnClickListener(this);
        mLlZuire.setOnClickListener(this);
        mLlZuishouhaoping.setOnClickListener(this);
        mLlZhiliao.setOnClickListener(this);
        mLlXueya.setOnClickListener(this);

        mLvList.setLayoutManager(new LinearLayoutManager(_mActivity));
        yeAdapter = new HomeShouYeAdapter(_mActivity);
        mLvList.setAdapter(yeAdapter);

        // Loads the mLlZuixin tab (type 1), matching the selected state set next; yeAdapter must
        // already exist, because getPageList passes it the list at once.
        getPageList("1");

        mLlZuixin.setSelected(true);


        yeAdapter.setListener(new CellClickListener() {
            @Override
            public void cellClickWithPostion(int position, int tag) {
                // Reads dataDTOS, the list the adapter shows: getPageList hands each new list to
                // the adapter at once, so a tap before the response never indexes a shorter list.
                HomeConList.DataDTO dataDTO = dataDTOS.get(position);
                // tag tells which part of the row was tapped: 1 sends a like, 0 opens the detail
                // and records a view, and any other tag does nothing.
                if (tag == 1) { //点赞

                    likesZiXun(dataDTO.getId(), dataDTO);

                } else if (tag == 0) { //浏览
                    Intent intent = new Intent(_mActivity, XiangQingActivity.class);
                    intent.putExtra("id", dataDTO.getId());
                    intent.putExtra("type", "zixun");
                    ActivityUtils.startActivity(intent);

                    // The view request passes no listener, so its result is ignored and never
                    // updates the row.
                    liulan(dataDTO.getId());
                }

            }
        });

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Both run on every visibility change, so coming back from another screen refreshes the
        // readings and rebuilds the banner adapter.
        getTodayXueya();
        getLunBotu();
    }

    private void liulan(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        IRequest.get(_mActivity, RequestPathConfig.CONSULTINGVIEWS, map)
                .execute1(null);
    }


    /*获取当天血压*/
    private void getTodayXueya() {
        // An error or a non-OK code leaves the previous values on screen.
        IRequest.get(_mActivity, RequestPathConfig.PRESSURERECORDFINDBLOODPRESSURETODAY).
                execute1(new RequestListener() {
                    @Override
                    public void onSuccess(String res) {
                        XueYaheXinLvTodayRes todayRes = GsonUtils.object(res, XueYaheXinLvTodayRes.class);
                        if (todayRes.getCode() == AppNetCode.OKCODE) {
                            setToday(todayRes.getData());

                        }
                    }

                    @Override
                    public void onError(String e) {

                    }
                });
    }

    private void setToday(XueYaheXinLvTodayRes.DataDTO data) {

        // For example, systolic 120 and diastolic 80 display as "120/80".
        mTvXueyazhi.setText(data.getSystolicPressure() + "/" + data.getDiastolicPressure());

        // Appending an empty string turns the value into text; a bare int given to setText would
        // be read as a string resource id.
        mTvXinlv.setText(data.getHeartRate() + "");

    }

    /**
     * Replaced with a fresh list by every getPageList call, which hands it to the adapter at once.
     */
    private List<HomeConList.DataDTO> dataDTOS=new ArrayList<>();
    /**
     * A like is counted only after the server answers with the OK code, and the row object is
     * bumped locally rather than reloaded, so a row showing 5 likes then shows 6.
     */
    private void likesZiXun(String id, HomeConList.DataDTO dataDTO) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        IRequest.get(_mActivity, RequestPathConfig.CONSULTINGLIKES, map).execute1(new RequestListener() {
            @Override
            public void onSuccess(String res) {
                BaseResponse response = GsonUtils.object(res, BaseResponse.class);
                if (response.getCode() == AppNetCode.OKCODE) {

                    dataDTO.setLikes(dataDTO.getLikes() + 1);

                    // Redraws every row, since only the item object is known here, not its
                    // position.
                    yeAdapter.notifyDataSetChanged();


                }
            }

            @Override
            public void onError(String e) {

            }
        });

    }


    /**
     * type selects the list; the three tab handlers pass "1", "2" or "3".
     */
    private void getPageList(String type) {
        // The list is reset before the request and shown at once, so the rows and the list a tap
        // reads stay the same; a response for a list replaced meanwhile is dropped.
        dataDTOS = new ArrayList<>();
        yeAdapter.setDataDTOS(dataDTOS);
        // Snapshot of the list this request fills; it is compared by identity, not by content.
        final List<HomeConList.DataDTO> pageList = dataDTOS;
        Map<String, String> map = new HashMap<>();
        map.put("type", type);

        IRequest.post(_mActivity, RequestPathConfig.CONSULTINGLIST, map).execute(new RequestListener() {

            @Override
            public void onSuccess(String res) {
                HomeConList homeConList = GsonUtils.object(res, HomeConList.class);
                if (homeConList.getCode() == AppNetCode.OKCODE) {
                    // Example: the user taps the mLlZuire tab while the type 1 request is pending;
                    // dataDTOS now points at the type 2 list, so the late type 1 answer returns
                    // here instead of being appended.
                    if (pageList != dataDTOS) {
                        return;
                    }
                    dataDTOS.addAll(homeConList.getData());
                    shezhiData();
                } else {
                    // The stale check sits only in the OK branch, so an error message from a
                    // replaced request is still shown.
                    MSToast.show(homeConList.getMessage());
                }

            }

            @Override
            public void onError(String e) {

            }
        });
    }

    private void shezhiData() {
        // Passes the adapter the same list object it received before the request, now filled with
        // the appended items.
        yeAdapter.setDataDTOS(dataDTOS);
    }


    private void getLunBotu() {

        IRequest.get(_mActivity, RequestPathConfig.CHARTLIST).execute1(new RequestListener() {

            @Override
            public void onSuccess(String res) {
                HomeLunboRes homeLunboRes = GsonUtils.object(res, HomeLunboRes.class);
                if (homeLunboRes.getCode() == AppNetCode.OKCODE) {
                    if (homeLunboRes.getData() != null) {
                        List<String> imageUrls = new ArrayList<String>();
                        // Stored in the field before the URLs are built from it, so the click
                        // handler indexes the same items in the same order.
                        lunboList = homeLunboRes.getData();
                        for (int i = 0; i < lunboList.size(); i++) {
                            imageUrls.add(lunboList.get(i).getCover());
                        }
                        // Runs on each successful fetch and replaces the banner adapter and
                        // indicator; null data skips it and leaves the old banner in place.
                        setLunboData(imageUrls);
                    }
                }
            }

            @Override
            public void onError(String e) {

            }
        });


    }

    private void setLunboData(List<String> imageUrls) {

        // Corners are rounded with a 30-pixel radius, and the placeholder shows until the cover
        // loads.
        mBanner.setAdapter(new BannerImageAdapter<String>(imageUrls) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                //图片加载自己实现
                Glide.with(holder.itemView)
                        .load(data)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(30))
                                .placeholder(R.mipmap.icon_tuijian))
                        .into(holder.imageView);
            }
        }).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(_mActivity));

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

                // The position is used to index lunboList, relying on the same order as
                // imageUrls.
                HomeLunboRes.DataDTO dataDTO = lunboList.get(position);
                // The page gets the item's name as its title and its content as an extra; no id is
                // sent.
                Intent intent = new Intent(_mActivity, H5Activity.class);
                intent.putExtra("title", dataDTO.getName());
                intent.putExtra("content", dataDTO.getContent());
                ActivityUtils.startActivity(intent);
            }
        });


    }

    @Override
    public void onClick(View view) {
        // Entries that open sibling fragments cast the parent to MainFrgament, so this fragment
        // must be hosted as a child of one, or the cast throws ClassCastException.
        if (view.getId() == R.id.iv_msg) {
            ((MainFrgament) getParentFragment()).startBrotherFragment(MessageFragment.newInstance());
        } else if (view.getId() == R.id.tv_gengduo) {
            ((MainFrgament) getParentFragment()).startBrotherFragment(ZiXunFragment.newInstance());
        } else if (view.getId() == R.id.ll_shipin) {
            ((MainFrgament) getParentFragment()).startBrotherFragment(HomeShiPinFragment.newInstance());
        } else if (view.getId() == R.id.ll_wenzhen) {
            ((MainFrgament) getParentFragment()).startBrotherFragment(HomeWenZhenFragment.newInstance());
        } else if (view.getId() == R.id.ll_zuixin) {
            // Each tab click selects one bar, clears the other two and reloads the list, even when
            // the same tab is clicked again.
            mLlZuixin.setSelected(true);
            mLlZuire.setSelected(false);
            mLlZuishouhaoping.setSelected(false);


            getPageList("1");

        } else if (view.getId() == R.id.ll_zuire) {
            mLlZuire.setSelected(true);
            mLlZuixin.setSelected(false);
            mLlZuishouhaoping.setSelected(false);
            //最新推荐最受好评
            getPageList("2");

        } else if (view.getId() == R.id.ll_zuishouhaoping) {
            mLlZuishouhaoping.setSelected(true);
            mLlZuixin.setSelected(false);
            mLlZuire.setSelected(false);
            //最新推荐最受好评
            getPageList("3");
        } else if (view.getId() == R.id.ll_zhiliao) {
            // Activity shortcuts start from the host activity directly, without going through the
            // parent fragment.
            ActivityUtils.startActivity(_mActivity, ZhiLiaoActivity.class);
        } else if (view.getId() == R.id.ll_xueya) {
            ActivityUtils.startActivity(_mActivity, XueYaActivity.class);
        } else if (view.getId() == R.id.relativeLayout) {
            ((MainFrgament) getParentFragment()).startBrotherFragment(ZiXunFragment.newInstance());
        }

    }

    @Override
    public int setContentView() {
        // Layout resource that supplies every id looked up in findIDs.
        return R.layout.fragment_home;
    }
}
