/*
 * Response whose data is a single string, the chat token, rather than an object.
 */
package com.privania.shejiao.model;

/** 融云聊天 token：data 为 token 字符串 */
public class ChatTokenRes extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
