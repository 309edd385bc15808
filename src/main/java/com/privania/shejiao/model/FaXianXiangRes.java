/*
 * Discovery detail response: data is a single article object with a title, the doctor's name,
 * doctorCall and avatar, a creation time, the body content and a read count.
 */
package com.privania.shejiao.model;

/** 发现详情 */
public class FaXianXiangRes extends BaseResponse {

    /**
     * Null until set; unlike DisCoverListRes there is no page wrapper, so getData() returns the
     * article itself.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Carries the same display fields as a DisCoverListRes item plus content, but has no id or
     * cover.
     */
    public static class DataDTO {
        private String title;
        private String doctorName;
        private String doctorCall;
        private String headPortrait;
        private String createTime;
        /**
         * The article body as one string; this class does not interpret its format.
         */
        private String content;
        /**
         * An int, so a count that is never set reads 0.
         */
        private int readCount;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getDoctorCall() {
            return doctorCall;
        }

        public void setDoctorCall(String doctorCall) {
            this.doctorCall = doctorCall;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }
    }
}
