// Stand-in for GSYVideoPlayer's player view (com.shuyu.gsyvideoplayer), which no registry serves: a plain view that plays nothing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import java.io.File;
import java.util.Map;

/**
 * A plain black frame with a centred address, a back icon, a title and a full-screen icon. Unlike
 * the library's player, startPlayLogic plays nothing, startWindowFullscreen opens no window, the
 * options are ignored, and the progress listener is dropped, so onProgress never fires.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private final TextView titleView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final TextView urlView; // where the picture would be: shows the address set up

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        urlView = new TextView(context);
        urlView.setTextColor(Color.WHITE);
        addView(urlView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backButton = new ImageView(context);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        fullscreenButton = new ImageView(context);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        urlView.setText(url);
        titleView.setText(title);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void startPlayLogic() {
    }
}
