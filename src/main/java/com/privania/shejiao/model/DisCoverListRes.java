/*
 * Paged discovery-list response with two data levels: the top-level data is an object whose own
 * data field holds the item list, so callers reach the items through getData().getData(). Each
 * item carries an id, the doctor's avatar, name and doctorCall, a creation time, a title, a cover
 * image and a read count.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 发现分页列表 */
public class DisCoverListRes extends BaseResponse {

    /**
     * Either level may be null when not filled, so check both before reading the list.
     */
    private DataDTOX data;

    public DataDTOX getData() {
        return data;
    }

    public void setData(DataDTOX data) {
        this.data = data;
    }

    public static class DataDTOX {
        /**
         * The page object holds only this list field.
         */
        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        public static class DataDTO {
            /**
             * The id is kept as a string, as in the other response models here.
             */
            private String id;
            private String headPortrait;
            private String doctorName;
            private String doctorCall;
            /**
             * Times are kept as strings; nothing here parses them.
             */
            private String createTime;
            private String title;
            private String cover;
            /**
             * An int, so it is 0 until set and can never be null.
             */
            private int readCount;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public void setHeadPortrait(String headPortrait) {
                this.headPortrait = headPortrait;
            }

            public String getDoctorName() {
                return doctorName;
            }

            public void setDoctorName(String doctorName) {
                this.doctorName = doctorName;
            }

            public String getDoctorCall() {
                return doctorCall;
            }

            public void setDoctorCall(String doctorCall) {
                this.doctorCall = doctorCall;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getReadCount() {
                return readCount;
            }

            public void setReadCount(int readCount) {
                this.readCount = readCount;
            }
        }
    }
}
