/*
 * Holds one page of doctors nested as data.data; each entry carries identity, avatar, department,
 * title, expertise and a template id, all as Strings with plain accessors.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 医生分页列表 */
public class WenZhenDoclistRes extends BaseResponse {

    private DataDTOX data;

    public DataDTOX getData() {
        return data;
    }

    public void setData(DataDTOX data) {
        this.data = data;
    }

    /**
     * Middle wrapper; entries sit at getData().getData(), and either level may be null.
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
         * Doctor entry; compared with the WodeYiShengRes entries it has templateId but no
         * hospital, so the two types are not interchangeable.
         */
        public static class DataDTO {
            private String id;
            private String name;
            private String headPortrait;
            private String department;
            /**
             * Title is a String, like every other field of this entry, so an unset field reads as
             * null rather than a default.
             */
            private String title;
            private String areasExpertise;
            /**
             * Template id kept as a String; it is held and returned as given, with no lookup or
             * validation here.
             */
            private String templateId;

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

            public String getTemplateId() {
                return templateId;
            }

            public void setTemplateId(String templateId) {
                this.templateId = templateId;
            }
        }
    }
}
