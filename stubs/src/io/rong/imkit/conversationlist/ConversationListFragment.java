// Stand-in for RongCloud IM's conversation list (io.rong.imkit), which no registry serves: the connected user's
// conversations by the targets' cached names, a row opening its conversation.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Rows are only the names RongIM.getConversations and getName give, with no last message, time or
 * unread count, unlike the SDK's list, which reads its stored conversations.
 */
public class ConversationListFragment extends Fragment {
    private LinearLayout mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        mList = new LinearLayout(getContext());
        mList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mList);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each return, so that a conversation opened meanwhile comes first.
        mList.removeAllViews();
        List<String> targets = RongIM.getInstance().getConversations();
        if (targets.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setGravity(Gravity.CENTER);
            empty.setText("暂无会话");
            mList.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (String targetId : targets) {
            TextView row = new TextView(getContext());
            row.setPadding(pad, pad, pad, pad);
            row.setText(RongIM.getInstance().getName(targetId));
            row.setOnClickListener(v -> RouteUtils.routeToConversationActivity(requireContext(), Conversation.ConversationType.PRIVATE, targetId));
            mList.addView(row);
        }
    }
}
