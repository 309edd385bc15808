// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: nothing plays, so there is nothing to release.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

    /**
     * Does nothing here; the library releases the players.
     */
    public static void releaseAllVideos() {
    }
}
