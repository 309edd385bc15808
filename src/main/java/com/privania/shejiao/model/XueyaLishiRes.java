/*
 * Holds a flat list of pressure records directly under data; each record adds an id and a creation
 * time to the same four readings as the daily result.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 按月查询的血压记录 */
public class XueyaLishiRes extends BaseResponse {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Record entry; field names match XueYaheXinLvTodayRes and WodeInfo, so readings can be copied
     * between them by name.
     */
    public static class DataDTO {
        private String id;
        /**
         * Readings are ints, so a field missing from a record reads as 0.
         */
        private int systolicPressure;
        private int diastolicPressure;
        private int heartRate;
        private int status;
        /**
         * Creation time stays a raw String with no parsing; sorting or grouping by day has to
         * parse it or compare it as text.
         */
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
