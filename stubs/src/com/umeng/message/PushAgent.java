// Stand-in for Umeng push (com.umeng.message), which no registry serves with this API: records the alias and answers success.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    // Read by tests (package-visible): the last alias and its type.
    static volatile String alias;
    static volatile String aliasType;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Always reports success here; Umeng asks its server.
     */
    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        PushAgent.alias = alias;
        aliasType = type;
        callback.onMessage(true, "");
    }
}
