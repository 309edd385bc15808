/*
 * Status code and message shared by each response class here; each subclass adds its own data
 * field with the type its endpoint returns.
 */
package com.privania.shejiao.model;

/** 所有接口返回的公共部分：{"code": int, "message": String, "data": ...} */
public class BaseResponse {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
