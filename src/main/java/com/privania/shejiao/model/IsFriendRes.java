/*
 * Carries a single boolean answer read through isData; an unset value reads as false.
 */
package com.privania.shejiao.model;

/** 是否已是好友：data 为 true/false */
public class IsFriendRes extends BaseResponse {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
