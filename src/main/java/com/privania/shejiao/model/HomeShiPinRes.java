/*
 * Holds one page of teaching videos nested as data.data: the response's DataDTOX wraps the list,
 * and each entry has a title, a video address and a play count.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 教学视频分页列表 */
public class HomeShiPinRes extends BaseResponse {

    private DataDTOX data;

    public DataDTOX getData() {
        return data;
    }

    public void setData(DataDTOX data) {
        this.data = data;
    }

    /**
     * Middle wrapper; reach the entries with getData().getData(), checking each level for null.
     */
    public static class DataDTOX {
        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        public static class DataDTO {
            private String title;
            private String videoUrl;
            /**
             * Primitive int, so an entry whose count was never set reads as 0 rather than null.
             */
            private int playCount;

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

            public int getPlayCount() {
                return playCount;
            }

            public void setPlayCount(int playCount) {
                this.playCount = playCount;
            }
        }
    }
}
