/*
 * Holds a flat list of trend points directly under data, each a date String with systolic,
 * diastolic and heart rate ints.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 血压心率趋势图，每天一条 */
public class ZheXianRes extends BaseResponse {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Date kept as an unparsed String; nothing here sorts the list by it, so points stay in
         * the order they were set.
         */
        private String date;
        /**
         * Ints, so a day with no reading for a field shows as 0 rather than as a gap.
         */
        private int systolicPressure;
        private int diastolicPressure;
        private int heartRate;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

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
    }
}
