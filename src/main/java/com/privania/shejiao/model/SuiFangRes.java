/*
 * Holds one page of follow-up plans nested as data.data; each entry has an id, a title, a template
 * address, content text, a creation time and a status code.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 随访计划分页列表 */
public class SuiFangRes extends BaseResponse {

    private DataDTOX data;

    public DataDTOX getData() {
        return data;
    }

    public void setData(DataDTOX data) {
        this.data = data;
    }

    /**
     * Middle wrapper reached through getData() before the entry list.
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
            /**
             * Template address as a String; nothing here checks its form, so it may be null or
             * empty.
             */
            private String templateUrl;
            private String content;
            /**
             * Creation time is kept as the raw String with no parsing, so any ordering by it is
             * text ordering.
             */
            private String createTime;
            /**
             * Status is an int that reads as 0 when unset; its codes are not defined in this
             * class.
             */
            private int status;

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

            public String getTemplateUrl() {
                return templateUrl;
            }

            public void setTemplateUrl(String templateUrl) {
                this.templateUrl = templateUrl;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
