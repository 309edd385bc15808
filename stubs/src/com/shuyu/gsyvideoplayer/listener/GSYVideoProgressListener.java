// Stand-in for GSYVideoPlayer's progress listener (com.shuyu.gsyvideoplayer), which no registry serves.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
