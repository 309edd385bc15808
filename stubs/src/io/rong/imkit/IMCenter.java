// Stand-in for RongCloud IM's IMCenter (io.rong.imkit), which no registry serves: keeps receive listeners, fed by onReceived,
// which also records the conversation.
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMCenter {
    private static final IMCenter INSTANCE = new IMCenter();
    private final List<RongIMClient.OnReceiveMessageWrapperListener> listeners = new CopyOnWriteArrayList<>();

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    public void addOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        listeners.add(listener);
    }

    public void removeOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        listeners.remove(listener);
    }

    /** A message arrives (the network's part, played by a caller): every listener gets it on the main thread. */
    public void onReceived(Message message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> onReceived(message));
            return;
        }
        RongIM.getInstance().addConversation(message.getTargetId());
        for (RongIMClient.OnReceiveMessageWrapperListener l : listeners) {
            // left is always 0 and the flags false here, unlike RongCloud.
            l.onReceived(message, 0, false, false);
        }
    }
}
