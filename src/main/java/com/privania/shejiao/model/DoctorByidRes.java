/*
 * Single-doctor detail response: data is one object, not a list, holding the doctor's id, name,
 * avatar address, department, areas of expertise and introduction, all as strings.
 */
package com.privania.shejiao.model;

/** 医生详情 */
public class DoctorByidRes extends BaseResponse {

    /**
     * Null when the response has no data object, so check getData() before reading its fields.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private String id;
        private String name;
        /**
         * Every field is a String, so a key that is never set leaves its field null rather than a
         * default value.
         */
        private String headPortrait;
        private String department;
        /**
         * This field name matches the expertise field that WodeYiShengRes items expose to
         * WodeYisHengAdapter.
         */
        private String areasExpertise;
        private String introduction;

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

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getAreasExpertise() {
            return areasExpertise;
        }

        public void setAreasExpertise(String areasExpertise) {
            this.areasExpertise = areasExpertise;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }
    }
}
