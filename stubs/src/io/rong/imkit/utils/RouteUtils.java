// Stand-in for RongCloud IM's RouteUtils (io.rong.imkit), which no registry serves: opens the conversation activity the app registers
// and records the conversation.
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.model.Conversation;

import java.util.EnumMap;
import java.util.Map;

public class RouteUtils {
    public static final String TARGET_ID = "targetId";
    public static final String CONVERSATION_TYPE = "ConversationType";
    private static final Map<RongActivityType, Class<? extends Activity>> ACTIVITIES = new EnumMap<>(RongActivityType.class);

    public enum RongActivityType {
        ConversationActivity
    }

    /** The app names its own screen here (YiYuanApp: ChatActivity); the default is RongConversationActivity. */
    public static void registerActivity(RongActivityType type, Class<? extends Activity> activity) {
        ACTIVITIES.put(type, activity);
    }

    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId) {
        RongIM.getInstance().addConversation(targetId);
        Class<? extends Activity> cls = ACTIVITIES.get(RongActivityType.ConversationActivity);
        Intent intent = new Intent(context, cls != null ? cls : RongConversationActivity.class);
        intent.putExtra(CONVERSATION_TYPE, type.name());
        intent.putExtra(TARGET_ID, targetId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
