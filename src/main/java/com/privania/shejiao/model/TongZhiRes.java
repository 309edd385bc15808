/*
 * Carries a single detail object under data with one String field; read it via getData().getName()
 * after a null check on data.
 */
package com.privania.shejiao.model;

/** 消息详情：name 为消息内容 */
public class TongZhiRes extends BaseResponse {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
