/*
 * Shows a full-screen-width centred popup that plays one video and can run a countdown that asks
 * the server for points when it ends. The caller passes the URL, the countdown seconds and the
 * video id through setVideoUrl, then calls showPopup. onCreate starts the countdown, and onShow
 * sets up and starts the player. onDismiss releases the player and cancels the timer. The
 * countdown label's visibility is the shared state: hidden means there is no countdown or the
 * points request has settled, and the close button reads it to decide whether to warn.
 */
package com.privania.shejiao.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.privania.shejiao.R;
import com.privania.shejiao.http.GsonUtils;
import com.privania.shejiao.http.IRequest;
import com.privania.shejiao.http.RequestListener;
import com.privania.shejiao.http.RequestPathConfig;
import com.privania.shejiao.model.AppNetCode;
import com.privania.shejiao.model.BaseResponse;
import com.privania.shejiao.utils.Log;
import com.privania.shejiao.utils.MSToast;

import java.util.HashMap;
import java.util.Map;

public class VideoPopup extends CenterPopupView {
    private Context mContext;
    private StandardGSYVideoPlayer mDetailPlayer;
    private String videoUrl;
    private ImageView mTvClose;
    private CountDownTimer timer;
    private TextView mTvDaojishi;
    private int second;
    private String videoId;

    /**
     * onCreate and onShow read these fields, so this must be called before showPopup; a second of
     * -1 turns the countdown off entirely.
     */
    public VideoPopup setVideoUrl(String videoUrl, int second, String videoId) {
        this.videoUrl = videoUrl;
        this.second = second;
        this.videoId = videoId;
        return this;
    }

    public VideoPopup(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popvideo_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mTvDaojishi = findViewById(R.id.tv_daojishi);
        mDetailPlayer = findViewById(R.id.detail_player);
        mTvClose = findViewById(R.id.tv_close);
        mTvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast only appears while the countdown label is still visible: the countdown
                // is still running or the server refused the points. The popup closes either way,
                // and onDismiss then cancels the timer.
                if (second != -1) {
                    if (mTvDaojishi.getVisibility() != View.GONE) {
                        MSToast.showCenter("倒计时未完成，无法获取积分！");
                    }
                }
                dismiss();
            }
        });
        mDetailPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(long progress, long secProgress, long
                    currentPosition, long duration) {
            }
        });
        // -1 is the only value that skips the timer; any other value, including 0, builds and
        // starts one.
        if (second == -1) {
            mTvDaojishi.setVisibility(GONE);
        } else {
            mTvDaojishi.setText(second + "s");
            mTvDaojishi.setVisibility(VISIBLE);
            setTimeCountDown();
        }

    }

    private void setTimeCountDown() {
        // The duration is second * 1000 milliseconds, ticking once a second; for example 15 gives
        // 15000 ms and about fifteen ticks before onFinish.
        timer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvDaojishi.setEnabled(false);
                mTvDaojishi.setSelected(true);
                // Integer division truncates, so 14999 ms left shows as 14s, and the label never
                // shows 0s before onFinish.
                mTvDaojishi.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                //时间结束领取积分
                lingqujifen();
            }
        };
        timer.start();
    }

    /**
     * Asks the server to grant points for videoId. On success, or on a network error after the
     * finished countdown, the label is hidden, which also silences the close-button warning.
     */
    private void lingqujifen() {
        Map<String, String> map = new HashMap<>();
        map.put("videoId", videoId);
        // The points request is sent once, from onFinish; a dismiss before then cancels the timer,
        // so no request is made.
        IRequest.get(mContext, RequestPathConfig.VIDEORECEIVE, map).execute1(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                BaseResponse response = GsonUtils.object(result, BaseResponse.class);
                // Any code other than OKCODE leaves the label visible, so closing afterwards still
                // shows the countdown warning.
                if (response.getCode() == AppNetCode.OKCODE) {
                    mTvDaojishi.setVisibility(GONE);
                    MSToast.showCenter("获取积分成功！");
                } else {
                    MSToast.showCenter(response.getMessage());
                }

            }

            @Override
            public void onError(String error) {
                mTvDaojishi.setVisibility(GONE);
                MSToast.showCenter("网络异常，请稍后重试");
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();


        // Prepares the player with the URL and an empty title; nothing plays until startPlayLogic
        // at the end of this method.
        mDetailPlayer.setUpLazy(videoUrl, true, null, null, "");
        Log.e("视频", videoUrl);
        //隐藏标题和返回按键
        mDetailPlayer.getTitleTextView().setVisibility(View.GONE);
        mDetailPlayer.getBackButton().setVisibility(View.GONE);
        //设置全屏按键功能
        mDetailPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        mDetailPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始播放全屏
                mDetailPlayer.startWindowFullscreen(mContext, true, true);
                // The popup closes as soon as the fullscreen window is requested, and its
                // onDismiss also cancels any running countdown.
                dismiss();
            }
        });
        //全屏时按视频尺寸自动选择方向
        mDetailPlayer.setAutoFullWithSize(true);
        //音频焦点冲突时是否释放
        mDetailPlayer.setReleaseWhenLossAudio(false);
        //全屏动画
        mDetailPlayer.setShowFullAnimation(true);
        //小屏时不触摸滑动
        mDetailPlayer.setIsTouchWiget(false);
        // Starts playback only after every display option above has been applied.
        mDetailPlayer.startPlayLogic();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Releases the shared player manager so the video stops when the popup closes.
        GSYVideoManager.releaseAllVideos();

        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected int getPopupWidth() {
        // Overrides the popup width to the full screen width.
        return ScreenUtils.getScreenWidth();
    }

    @Override
    public void setMinimumWidth(int minValue) {
        super.setMinimumWidth(minValue);
    }

    public void showPopup() {
        // Builds the popup around this instance; a tap outside closes it, which runs onDismiss
        // like the close button does.
        new XPopup.Builder(getContext())
                .moveUpToKeyboard(false)
                .dismissOnTouchOutside(true)
                .asCustom(this)
                .show();
    }
}
