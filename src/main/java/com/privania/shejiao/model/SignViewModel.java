/*
 * Carries today's check-in state as two ints under data.
 */
package com.privania.shejiao.model;

/** 签到信息：status 1 表示今日已签到，continuity 连续签到天数 */
public class SignViewModel extends BaseResponse {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Primitive int, so an unset status reads as 0, indistinguishable from a reply saying not
         * yet checked in.
         */
        private int status;
        /**
         * Also reads as 0 when unset.
         */
        private int continuity;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getContinuity() {
            return continuity;
        }

        public void setContinuity(int continuity) {
            this.continuity = continuity;
        }
    }
}
