/*
 * Carries one patient's profile under data: identity and contact Strings, height, weight and
 * points as ints, a contact person, and blood pressure and heart rate readings.
 */
package com.privania.shejiao.model;

/** 患者个人信息 */
public class WodeInfo extends BaseResponse {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Profile entry; every String field defaults to null and every int to 0 until set.
     */
    public static class DataDTO {
        private String id;
        private String name;
        private String nickName;
        private String headPortrait;
        private String phone;
        /**
         * Identity number kept as a raw String; IdCardNumberUtils.isIdCard can check it and
         * getBirthDayFromIdCard can derive the birth date from it.
         */
        private String idCard;
        /**
         * Height and weight are ints, so fractional values cannot be stored and unset values read
         * as 0.
         */
        private int height;
        private int weight;
        /**
         * Points balance as an int, under the same name integral that JiFenCaoZuoRes uses for a
         * single record's amount.
         */
        private int integral;
        /**
         * Contact person name and phone, kept apart from the patient's own phone field.
         */
        private String contactsName;
        private String contactsPhone;
        /**
         * Pressure and heart rate are ints with the same names as in the daily and history
         * records, so values can be copied across field by field; an unset value reads as 0.
         */
        private int systolicPressure;
        private int diastolicPressure;
        private int heartRate;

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

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public String getContactsName() {
            return contactsName;
        }

        public void setContactsName(String contactsName) {
            this.contactsName = contactsName;
        }

        public String getContactsPhone() {
            return contactsPhone;
        }

        public void setContactsPhone(String contactsPhone) {
            this.contactsPhone = contactsPhone;
        }

        public int getSystolicPressure() {
            return systolicPressure;
        }

        public void setSystolicPressure(int systolicPressure) {
            this.systolicPressure = systolicPressure;
        }

        public int getDiastolicPressure() {
            return diastolicPressure;
        }

        public void setDiastolicPressure(int diastolicPressure) {
            this.diastolicPressure = diastolicPressure;
        }

        public int getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }
    }
}
