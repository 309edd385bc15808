/*
 * Holds a flat list of the user's doctors directly under data; each entry is a set of String
 * fields covering identity, avatar, hospital, department, title and expertise.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 我的医生列表 */
public class WodeYiShengRes extends BaseResponse {

    /**
     * Plain list, not the data.data page wrapper; null until set.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Doctor entry; unlike the paged doctor list entries it carries hospital and has no template
     * id.
     */
    public static class DataDTO {
        /**
         * Id as a String; compare with equals, since == tests object identity, not content.
         */
        private String id;
        private String name;
        private String headPortrait;
        private String hospital;
        private String department;
        private String title;
        /**
         * Expertise as free text; nothing here splits or trims it.
         */
        private String areasExpertise;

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

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAreasExpertise() {
            return areasExpertise;
        }

        public void setAreasExpertise(String areasExpertise) {
            this.areasExpertise = areasExpertise;
        }
    }
}
