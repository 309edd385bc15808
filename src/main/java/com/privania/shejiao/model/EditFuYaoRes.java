/*
 * Detail of one medication reminder: data is a single object holding the drug name, a
 * medicationTime string, a start date and an end date as strings, and four integer settings named
 * dose, count, label and medicationType.
 */
package com.privania.shejiao.model;

/** 单个服药提醒详情 */
public class EditFuYaoRes extends BaseResponse {

    /**
     * Null if the response had no data object.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Compared with a FuYaoList item, it adds the date range, count, label and medicationType but
     * has no id field.
     */
    public static class DataDTO {
        private String name;
        /**
         * Kept as text; this class does no time or date parsing, so the format is whatever the
         * server sends.
         */
        private String medicationTime;
        private String medicationAppointDateStart;
        private String medicationAppointDateEnd;
        /**
         * These four are ints, so each reads 0 when never set, and that 0 cannot be told apart
         * from an explicit zero.
         */
        private int dose;
        private int count;
        private int label;
        private int medicationType;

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

        public String getMedicationAppointDateStart() {
            return medicationAppointDateStart;
        }

        public void setMedicationAppointDateStart(String medicationAppointDateStart) {
            this.medicationAppointDateStart = medicationAppointDateStart;
        }

        public String getMedicationAppointDateEnd() {
            return medicationAppointDateEnd;
        }

        public void setMedicationAppointDateEnd(String medicationAppointDateEnd) {
            this.medicationAppointDateEnd = medicationAppointDateEnd;
        }

        public int getDose() {
            return dose;
        }

        public void setDose(int dose) {
            this.dose = dose;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getLabel() {
            return label;
        }

        public void setLabel(int label) {
            this.label = label;
        }

        public int getMedicationType() {
            return medicationType;
        }

        public void setMedicationType(int medicationType) {
            this.medicationType = medicationType;
        }
    }
}
