/*
 * Medication reminder list: data is an array of items, each with an id, name, medicationTime and
 * dose.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 服药提醒列表 */
public class FuYaoList extends BaseResponse {

    /**
     * Null until set, so check it before iterating.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * The id is a string and is the only field that tells items apart; EditFuYaoRes details
         * carry no id of their own.
         */
        private String id;
        private String name;
        private String medicationTime;
        private int dose;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMedicationTime() {
            return medicationTime;
        }

        public void setMedicationTime(String medicationTime) {
            this.medicationTime = medicationTime;
        }

        public int getDose() {
            return dose;
        }

        public void setDose(int dose) {
            this.dose = dose;
        }
    }
}
