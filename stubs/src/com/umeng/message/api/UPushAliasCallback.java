// Stand-in for Umeng push's alias callback (com.umeng.message.api), which no registry serves in this version.
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
