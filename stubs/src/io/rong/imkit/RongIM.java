// Stand-in for RongCloud IM (io.rong.imkit), which no registry serves: connect answers locally, a user-info cache, no network.
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    // Read by tests (package-visible): the user of the last connect, null after logout.
    static String connectedUserId;
    final Map<String, UserInfo> userInfoCache = new HashMap<>();
    UserInfo currentUserInfo;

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

    public void logout() {
        connectedUserId = null;
        currentUserInfo = null;
    }
}
