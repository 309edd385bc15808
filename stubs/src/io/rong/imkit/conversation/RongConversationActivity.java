// Stand-in for RongCloud IM's conversation screen (io.rong.imkit), which no registry serves: a plain screen titled with the target's cached name.
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.TitleBar;

public class RongConversationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title only, unlike RongCloud's message-sending screen.
        String name = RongIM.getInstance().getName(getIntent().getStringExtra(RouteUtils.TARGET_ID));
        setTitle(name);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(name);
        root.addView(titleBar);
        setContentView(root);
    }
}
