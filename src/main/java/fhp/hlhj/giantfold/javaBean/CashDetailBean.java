package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for the withdrawals: allMoney is their total, tx the amount of each.
 */
public class CashDetailBean {

    private int code;
    /**
     * Kept as the string the server sends. It is not summed from data.
     */
    private String allMoney;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Each amount is a string too, so adding them up needs parsing first.
         */
        private String tx;
        private String time;

        public String getTx() {
            return tx;
        }

        public String getTime() {
            return time;
        }
    }
}
