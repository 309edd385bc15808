/*
 * Reuses the RongCloud conversation list screen as the consultation record. It only retitles its
 * title bar and hides the right icon after the parent onCreate has built that bar.
 */
package com.privania.shejiao.wodeactivity;

import android.os.Bundle;

import io.rong.imkit.conversationlist.RongConversationListActivity;

public class WenZhenJiluActivity extends RongConversationListActivity {




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle("问诊记录");
        mTitleBar.setRightIconDrawableVisibility(false);
    }
}
