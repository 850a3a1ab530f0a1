package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for the earnings records. action_type "1" adds money, "2" takes it off.
 */
public class GainDetailBean {

    private int code;
    /**
     * The running total as sent. It is not computed from the records in data.
     */
    private String earnings_accumulated;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getEarnings_accumulated() {
        return earnings_accumulated;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String remark;
        private String time;
        /**
         * Compared as text. money holds only the amount, so this field alone gives its direction.
         */
        private String action_type;
        private String money;

        public String getRemark() {
            return remark;
        }

        public String getTime() {
            return time;
        }

        public String getAction_type() {
            return action_type;
        }

        public String getMoney() {
            return money;
        }
    }
}
