/*
 * Holds one page of patient experience posts nested as data.data, each entry carrying author
 * details, post text, a creation time, a pinned flag and an ownership flag.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 患者心得分页列表：top "1" 置顶，isMy 1 为自己发布 */
public class HuanZheXindeRes extends BaseResponse {

    private DataDTOX data;

    public DataDTOX getData() {
        return data;
    }

    public void setData(DataDTOX data) {
        this.data = data;
    }

    /**
     * Middle wrapper; entries are reached via getData().getData().
     */
    public static class DataDTOX {
        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        public static class DataDTO {
            private String id;
            private String headPortrait;
            private String patientName;
            private String createTime;
            /**
             * Post body, stored under the name context, the same name XindeRes uses for a single
             * post's text.
             */
            private String context;
            /**
             * Kept as a String, so test it with "1".equals(top) rather than ==; that form also
             * treats a null top as not pinned without a NullPointerException.
             */
            private String top;
            /**
             * An int unlike top, so it reads as 0 when unset; the two flags therefore need
             * different comparisons, one on text and one on a number.
             */
            private int isMy;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public void setHeadPortrait(String headPortrait) {
                this.headPortrait = headPortrait;
            }

            public String getPatientName() {
                return patientName;
            }

            public void setPatientName(String patientName) {
                this.patientName = patientName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public String getTop() {
                return top;
            }

            public void setTop(String top) {
                this.top = top;
            }

            public int getIsMy() {
                return isMy;
            }

            public void setIsMy(int isMy) {
                this.isMy = isMy;
            }
        }
    }
}
