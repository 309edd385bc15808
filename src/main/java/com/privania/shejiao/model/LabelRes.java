/*
 * Holds one page of labels nested as data.data, each an id and a name with plain accessors.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 标签分页列表 */
public class LabelRes extends BaseResponse {

    private DataDTOX data;

    public DataDTOX getData() {
        return data;
    }

    public void setData(DataDTOX data) {
        this.data = data;
    }

    /**
     * Middle wrapper; reach entries via getData().getData().
     */
    public static class DataDTOX {
        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        /**
         * Label entry; id and name are both Strings that stay null when unset, so compare ids with
         * equals.
         */
        public static class DataDTO {
            private String id;
            private String name;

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
        }
    }
}
