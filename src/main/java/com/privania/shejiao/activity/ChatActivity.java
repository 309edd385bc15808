/*
 * Closes the chat screen when the other side sends a text message that reads exactly "结束会话". It
 * extends the IM kit's conversation screen and, in onCreate, registers a listener for incoming
 * messages with the shared IMCenter. That listener stays registered until onDestroy removes it. A
 * matching text shows a dialog that cannot be cancelled, and its OK button finishes the activity.
 */
package com.privania.shejiao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.privania.shejiao.utils.Log;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class ChatActivity  extends RongConversationActivity {

    /**
     * Kept as a field so that onDestroy can remove the same instance it registered. The field
     * stays null only if onCreate never reached the assignment.
     */
    private RongIMClient.OnReceiveMessageWrapperListener onReceiveMessageWrapperListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is not filtered by conversation, so any incoming text message whose content
        // matches triggers the dialog, not only messages from this chat. It also runs for offline
        // messages.
        onReceiveMessageWrapperListener = new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(final Message message, int left, boolean hasPackage, boolean offline) {

                MessageContent messageContent = message.getContent();

                if (messageContent instanceof TextMessage) {

                    TextMessage textMessage = (TextMessage)messageContent;

                    Log.e("面大啊啊","断开通话了----"+textMessage.getContent());

                    String text=textMessage.getContent();

                    // The match is exact and case-sensitive, so a message with surrounding spaces
                    // or extra text is ignored.
                    if (!TextUtils.isEmpty(text) && text.equals("结束会话")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
                        builder.setTitle("提示：");
                        builder.setMessage("医生结束会话");
                        // With cancellation off, neither the back key nor an outside tap closes
                        // the dialog; only the positive button ends it, and that button finishes
                        // the screen.
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ChatActivity.this.finish();
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }


                // Returns true whatever the message type.
                return true;
            }
        };

        // The listener is registered on the global IMCenter singleton rather than on this view, so
        // it must be removed explicitly.
        IMCenter.getInstance().addOnReceiveMessageListener(onReceiveMessageWrapperListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate failed before the listener was created.
        if (onReceiveMessageWrapperListener != null) {
            IMCenter.getInstance().removeOnReceiveMessageListener(onReceiveMessageWrapperListener);
        }

    }





}
