/*
 * Upload result wrapped in a data object; reach the address with getData().getSrc(), after
 * checking that data is not null.
 */
package com.privania.shejiao.model;

/** 文件上传结果：src 为文件地址 */
public class FileUploadRes extends BaseResponse {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }
}
