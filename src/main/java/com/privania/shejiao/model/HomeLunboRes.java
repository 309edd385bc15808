/*
 * Carries a flat list of carousel entries under data, each holding a name, a cover and a content
 * string with plain getters and setters.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 首页轮播图 */
public class HomeLunboRes extends BaseResponse {

    /**
     * Null until setData is called; nothing here defaults it to an empty list, so check for null
     * before iterating.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        private String name;
        private String cover;
        private String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
