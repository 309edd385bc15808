/*
 * Screen combining a calendar, a daily sign-in panel, the user's points total and two tabbed
 * fragments in fl_qiandao. initView binds the views and click listeners and sets up the reminder
 * popup. It then fires two requests, one for the points total and one for the sign-in status and
 * streak. initData loads or recovers the two fragments and selects the first tab. A successful
 * sign-in re-runs the status request so the button and streak refresh, and the popup's two buttons
 * post the reminder setting.
 */
package com.privania.shejiao.homeactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.privania.shejiao.R;
import com.privania.shejiao.base.MySupportActivity;
import com.privania.shejiao.base.MySupportFragment;
import com.privania.shejiao.homeactivity.zhiliaotixingfragment.FuYaoFragment;
import com.privania.shejiao.homeactivity.zhiliaotixingfragment.RiChangFragment;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.model.SignViewModel;
import com.privania.shejiao.model.WodeInfo;
import com.privania.shejiao.utils.MSToast;
import com.privania.shejiao.weight.NocationPopup;
import com.privania.shejiao.wodeactivity.WodeJiFenActivity;

import java.util.HashMap;
import java.util.Map;

public class ZhiLiaoActivity extends MySupportActivity implements View.OnClickListener {
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    private ImageView mIvBack;
    private TextView mTvJifen;
    private TextView mTvQiandao;
    private TextView mTvLainxuday;
    private TextView mTvLijiqiandao;
    private LinearLayout mLlZuorenwu;
    private LinearLayout mLlFuyao;
    private ImageView mTvJifenwo;
    /**
     * Holds the two tab fragments at FIRST and SECOND; filled in initData and read by the tab
     * branches of onClick.
     */
    private MySupportFragment[] mFragments = new MySupportFragment[2];
    private CalendarView mCalendarView;
    private CalendarLayout mCalendarLayout;
    private ImageView mIvZhankaianniu;
    private RelativeLayout mRlZhankaianniu;
    private LinearLayout mLlRight;
    /**
     * Created in initView; its two buttons post signReminder values through signMembetReminder.
     */
    private NocationPopup nocationPopup;

    @Override
    protected int setContentView() {
        // Runs when the base class asks for the layout id, resetting the ImmersionBar status-bar
        // setup for this activity as a side effect.
        ImmersionBar.with(this).reset().init();
        return R.layout.activity_zhiliao;
    }

    @Override
    protected void initData() {
        super.initData();

        // An existing RiChangFragment, as after recreation, means both fragments are already
        // attached, so they are looked up instead of created again.
        MySupportFragment firstFragment = findFragment(RiChangFragment.class);
        if (firstFragment == null) {
            mFragments[FIRST] = RiChangFragment.newInstance();
            mFragments[SECOND] = FuYaoFragment.newInstance();
            // FIRST marks the fragment shown at start; the tab click below sets the matching
            // labels and calendar mode.
            loadMultipleRootFragment(R.id.fl_qiandao, FIRST,
                    mFragments[FIRST],
                    mFragments[SECOND]
            );
        } else {
            // 这里我们需要拿到mFragments的引用
            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findFragment(FuYaoFragment.class);
        }
        // Selects the first tab through the same path as a user click, so labels and calendar mode
        // are set together; here, once mFragments is filled.
        onClick(mLlZuorenwu);

    }

    @Override
    protected void initView() {
        super.initView();
        mIvBack = findViewById(R.id.iv_back);
        mTvJifen = findViewById(R.id.tv_jifen);
        mTvQiandao = findViewById(R.id.tv_qiandao);
        mTvLainxuday = findViewById(R.id.tv_lainxuday);
        mTvLijiqiandao = findViewById(R.id.tv_lijiqiandao);
        mLlZuorenwu = findViewById(R.id.ll_zuorenwu);
        mLlFuyao = findViewById(R.id.ll_fuyao);
        mTvJifenwo = findViewById(R.id.tv_jifenwo);

        mCalendarView = findViewById(R.id.calendarView);
        mCalendarLayout = findViewById(R.id.calendarLayout);
        mIvZhankaianniu = findViewById(R.id.iv_zhankaianniu);
        mRlZhankaianniu = findViewById(R.id.rl_zhankaianniu);
        mLlRight = findViewById(R.id.ll_right);
        nocationPopup = new NocationPopup(this);

        mIvBack.setOnClickListener(this);
        mLlZuorenwu.setOnClickListener(this);
        mLlFuyao.setOnClickListener(this);
        mTvQiandao.setOnClickListener(this);
        mLlRight.setOnClickListener(this);
        mTvLijiqiandao.setOnClickListener(this);
        mRlZhankaianniu.setOnClickListener(this);

        // The success button sends "1" and the cancel button sends "2"; both go to the same
        // endpoint, and only the value differs.
        nocationPopup.setListner(new NocationPopup.DialogClickListner() {
            @Override
            public void dialogItemCancleClick() {
                signMembetReminder("2");
            }

            @Override
            public void dialogItemSuccessClick() {
                signMembetReminder("1");
            }
        });

        // The two callbacks update separate views, so neither request depends on the other
        // finishing first.
        getPatientInfo();
        getSignView();

    }

    //检查是否签到过
    private void getSignView() {
        IRequest.get(this, RequestPathConfig.FINDSIGNVIEW).execute1(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                SignViewModel model = GsonUtils.object(response, SignViewModel.class);
                if (model.getCode() == AppNetCode.OKCODE) {
                    // A status of 1 selects and disables the sign-in button; nothing in this class
                    // enables it again.
                    if (model.getData().getStatus() == 1) {
                        mTvLijiqiandao.setSelected(true);
                        mTvLijiqiandao.setEnabled(false);
                    }
                    // The streak count is shown whatever the status; a non-OK code leaves the
                    // views as they were, and errors are ignored.
                    mTvLainxuday.setText(model.getData().getContinuity() + "");
                }

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    //开启签到消息
    private void signMembetReminder(String signReminder) {
        // Sends the chosen value as the signReminder form field and toasts the server's message
        // whether or not the code is OK.
        Map<String, String> params = new HashMap<>();
        params.put("signReminder", signReminder);
        IRequest.post(this, RequestPathConfig.SIGNREMINDER, params).execute(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = GsonUtils.object(response, BaseResponse.class);
                if (baseResponse.getCode() == AppNetCode.OKCODE) {
                    MSToast.show(baseResponse.getMessage());
                } else {
                    MSToast.show(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String error) {

            }
        });

    }


    /**
     * Fetches the patient record; on an OK code shezhiData writes its points total into mTvJifen,
     * otherwise nothing changes.
     */
    private void getPatientInfo() {
        IRequest.get(this, RequestPathConfig.FINDPATIENTINFO).execute1(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                WodeInfo wodeInfo = GsonUtils.object(response, WodeInfo.class);
                if (wodeInfo.getCode() == AppNetCode.OKCODE) {
                    shezhiData(wodeInfo);

                }

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    private void shezhiData(WodeInfo wodeInfo) {
        mTvJifen.setText(wodeInfo.getData().getIntegral() + "");

    }

    @Override
    public void onClick(View v) {
        // Tab branches change the shown fragment, both labels' selected state and the calendar
        // mode together.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.ll_zuorenwu) {
            showHideFragment(mFragments[FIRST]);
            mLlZuorenwu.setSelected(true);
            mLlFuyao.setSelected(false);
            // Each tab passes its own mode to the calendar: 0 for the first tab, 1 for the second.
            mCalendarView.setShowMode(0);
        } else if (v.getId() == R.id.ll_fuyao) {
            showHideFragment(mFragments[SECOND]);
            mLlZuorenwu.setSelected(false);
            mLlFuyao.setSelected(true);
            mCalendarView.setShowMode(1);
        } else if (v.getId() == R.id.tv_qiandao) {//签到提醒
            // Opens the reminder popup; the choice is sent by the listener set on it in initView.
            nocationPopup.showPublicPop();
        } else if (v.getId() == R.id.ll_right) {//记录
            ActivityUtils.startActivity(this, WodeJiFenActivity.class);
        } else if (v.getId() == R.id.tv_lijiqiandao) {//点击签到
            lijiSign();


        } else if (v.getId() == R.id.rl_zhankaianniu) {//展开
            // Toggles the calendar: a collapsed layout expands, shows the collapse icon and
            // returns early, while an expanded one shrinks and shows the expand icon.
            if (!mCalendarLayout.isExpand()) {
                mCalendarLayout.expand();
                mIvZhankaianniu.setImageResource(R.mipmap.zhetieanniu);
                return;
            }

            mCalendarLayout.shrink();
            mIvZhankaianniu.setImageResource(R.mipmap.zhankaianniu);


        }
    }

    //立即签到
    private void lijiSign() {
        // On an OK code getSignView runs again, so the button state and streak reflect the new
        // sign-in; otherwise the server's message is shown and nothing is refreshed.
        IRequest.get(this, RequestPathConfig.SIGN).execute1(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = GsonUtils.object(response, BaseResponse.class);
                if (baseResponse.getCode() == AppNetCode.OKCODE) {
                    MSToast.show("签到成功");
                    getSignView();
                } else {
                    MSToast.show(baseResponse.getMessage());
                }
            }

            @Override
            public void onError(String error) {

            }
        });

    }


}
