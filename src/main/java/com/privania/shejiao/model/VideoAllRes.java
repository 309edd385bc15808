/*
 * Holds a flat list of treatment videos directly under data, not a paged data.data wrapper, each
 * with id, title, address and a seconds count.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 治疗视频列表：second 为观看秒数 */
public class VideoAllRes extends BaseResponse {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Entry type; unlike the HomeShiPinRes entries it has an id and seconds rather than a play
     * count.
     */
    public static class DataDTO {
        private String id;
        private String title;
        private String videoUrl;
        /**
         * Primitive int, so a video never watched and an unset value both read as 0.
         */
        private int second;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }
    }
}
