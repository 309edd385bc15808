/*
 * Health channel article list: data is a flat array, with no page wrapper, of items holding an id,
 * cover, title, doctor name, creation time and like count.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 健康频道资讯列表 */
public class HomeConList extends BaseResponse {

    /**
     * Null until set, so check it before iterating.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        private String id;
        private String cover;
        private String title;
        private String doctorName;
        /**
         * Kept as a string; nothing here parses the time.
         */
        private String createTime;
        /**
         * Like count as an int, 0 when never set; these items carry likes where DisCoverListRes
         * items carry readCount.
         */
        private int likes;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }
    }
}
