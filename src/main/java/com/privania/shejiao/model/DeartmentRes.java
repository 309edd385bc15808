/*
 * Department list response: data is an array of id and department-name pairs, each parsed into a
 * DataDTO.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 科室列表 */
public class DeartmentRes extends BaseResponse {

    /**
     * Stays null until setData or the parser fills it.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public static class DataDTO {
        private String id;
        private String department;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }
    }
}
