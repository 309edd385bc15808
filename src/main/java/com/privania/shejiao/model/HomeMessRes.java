/*
 * Wraps a page of message summaries in two levels: the outer data holds a DataDTOX, whose own data
 * is the entry list, so an entry is reached through getData().getData().
 */
package com.privania.shejiao.model;

import java.util.List;

/** 消息分页列表 */
public class HomeMessRes extends BaseResponse {

    private DataDTOX data;

    public DataDTOX getData() {
        return data;
    }

    public void setData(DataDTOX data) {
        this.data = data;
    }

    /**
     * Middle level of the page; either level may be null, so both getData calls need a check
     * before the list is used.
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
            private String id;
            private String title;
            private String createTime;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
