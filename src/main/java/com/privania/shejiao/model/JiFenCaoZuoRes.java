/*
 * Holds one page of points records nested as data.data; each entry pairs a channel code and a type
 * code with a points amount and a creation time.
 */
package com.privania.shejiao.model;

import java.util.List;

/** 积分记录分页列表：channel 1签到 2看视频 3添加医生，type 1收入 */
public class JiFenCaoZuoRes extends BaseResponse {

    private DataDTOX data;

    public DataDTOX getData() {
        return data;
    }

    public void setData(DataDTOX data) {
        this.data = data;
    }

    public static class DataDTOX {
        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        public static class DataDTO {
            /**
             * Channel, type and integral are primitive ints, so an unset field reads as 0, which
             * matches none of the channel codes listed above.
             */
            private int channel;
            /**
             * Only 1 is named as income, and integral is stored as given with no sign change, so
             * any display of spending has to decide from type.
             */
            private int type;
            private int integral;
            private String createTime;

            public int getChannel() {
                return channel;
            }

            public void setChannel(int channel) {
                this.channel = channel;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
