/*
 * Carries one boolean answer read through isData; an unset value reads as false.
 */
package com.privania.shejiao.model;

/** 是否需要完善(认证)个人信息：data 为 true/false */
public class WoDeIsPerectRes extends BaseResponse {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
