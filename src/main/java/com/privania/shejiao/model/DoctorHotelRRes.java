/*
 * Hospital list response: data is an array whose items each carry an id, a hospital name and a
 * name field, all as strings.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 医院列表 */
public class DoctorHotelRRes extends BaseResponse {

    /**
     * Stays null until set, so check it before iterating.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * One entry per element of the returned array.
     */
    public static class DataDTO {
        private String id;
        private String hospital;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
