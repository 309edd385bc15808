/*
 * Carries one post detail whose only field is the post text, named context as in the paged post
 * entries of HuanZheXindeRes.
 */
package com.privania.shejiao.model;

/** 患者心得详情 */
public class XindeRes extends BaseResponse {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String context;

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
