// Stand-in for RongCloud IM's title bar (io.rong.imkit), which no registry serves: a title and a right icon.
package io.rong.imkit.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Has no left back button, unlike the SDK's title bar.
 */
public class TitleBar extends LinearLayout {
    private final TextView title;
    private final ImageView rightIcon;

    public TitleBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightIcon = new ImageView(context);
        addView(rightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRightIconDrawableVisibility(boolean visible) {
        rightIcon.setVisibility(visible ? VISIBLE : GONE);
    }
}
