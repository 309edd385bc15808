/*
 * Carries one day's readings under data: systolic and diastolic pressure, heart rate and a status
 * code, all ints.
 */
package com.privania.shejiao.model;

/** 今日血压和心率 */
public class XueYaheXinLvTodayRes extends BaseResponse {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * All four fields are ints, so an unset reading shows as 0, the same as a reading of 0.
         */
        private int systolicPressure;
        private int diastolicPressure;
        private int heartRate;
        /**
         * Status code as an int; its meaning is not defined in this class, and it shares its name
         * with the status in XueyaLishiRes entries.
         */
        private int status;

        public int getSystolicPressure() {
            return systolicPressure;
        }

        public void setSystolicPressure(int systolicPressure) {
            this.systolicPressure = systolicPressure;
        }

        public int getDiastolicPressure() {
            return diastolicPressure;
        }

        public void setDiastolicPressure(int diastolicPressure) {
            this.diastolicPressure = diastolicPressure;
        }

        public int getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
