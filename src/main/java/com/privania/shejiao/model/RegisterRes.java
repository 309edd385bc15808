/*
 * Carries one user record, not a list: id, token, display name and avatar address sit directly
 * under data.
 */
package com.privania.shejiao.model;

/** 登录/注册返回的用户信息 */
public class RegisterRes extends BaseResponse {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String id;
        /**
         * Token returned alongside the user details; read it from getData().getToken() after
         * checking data for null.
         */
        private String token;
        private String name;
        /**
         * Avatar, under the same name headPortrait used in the patient and doctor records.
         */
        private String headPortrait;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }
    }
}
