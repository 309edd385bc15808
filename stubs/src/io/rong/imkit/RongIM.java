// Stand-in for RongCloud IM (io.rong.imkit), which no registry serves: connect answers locally, a user-info cache,
// each user's conversations, no network.
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    // Read by tests (package-visible): the user of the last connect, null after logout.
    static String connectedUserId;
    final Map<String, UserInfo> userInfoCache = new HashMap<>();
    UserInfo currentUserInfo;
    // Each user's conversation targets, the latest first.
    private final Map<String, LinkedList<String>> conversations = new HashMap<>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Answers on the main thread. The user id is the part of the token after its last ':', or the
     * whole token when it has none; an empty token is refused.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(token)) {
                callback.onError(RongIMClient.ConnectionErrorCode.TOKEN_INCORRECT);
                return;
            }
            connectedUserId = token.substring(token.lastIndexOf(':') + 1);
            callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(connectedUserId);
        });
    }

    public void refreshUserInfoCache(UserInfo info) {
        userInfoCache.put(info.getUserId(), info);
    }

    public void setCurrentUserInfo(UserInfo info) {
        currentUserInfo = info;
    }

    /** The cached name of this user, or the id when there is none. */
    public String getName(String userId) {
        UserInfo info = userInfoCache.get(userId);
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : userId;
    }

    /** The connected user's conversation with this target, opened or messaged: it comes first. */
    public synchronized void addConversation(String targetId) {
        LinkedList<String> targets = conversations.computeIfAbsent(connectedUserId, k -> new LinkedList<>());
        targets.remove(targetId);
        targets.addFirst(targetId);
    }

    public synchronized List<String> getConversations() {
        return new ArrayList<>(conversations.getOrDefault(connectedUserId, new LinkedList<>()));
    }

    public void logout() {
        connectedUserId = null;
        currentUserInfo = null;
    }
}
