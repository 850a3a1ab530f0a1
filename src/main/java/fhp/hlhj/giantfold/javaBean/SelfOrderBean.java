package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for the user's orders. status "4" is an invalid order; b_type names the source
 * (wldd, taobao, xrhb, xp, jd, fy), type "0" Taobao and "1" Tmall; fanpai_status is the card state.
 */
public class SelfOrderBean {

    private int code;
    /**
     * Null, not empty, when the reply has no data key.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String product_name;
        private String actual_amount;
        private String clear_time;
        /**
         * Compared as text, so "4" must match exactly to mark an order invalid.
         */
        private String status;
        /**
         * One of several source names. A value outside that set matches no branch.
         */
        private String b_type;
        /**
         * Only meaningful for Taobao orders, where "0" and "1" tell Taobao from Tmall.
         */
        private String type;
        /**
         * Kept as the string sent. Compare it as text.
         */
        private String fanpai_status;
        private String product_pic_url;
        private String savepath;
        private String savename;

        public String getId() {
            return id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getActual_amount() {
            return actual_amount;
        }

        public String getClear_time() {
            return clear_time;
        }

        public String getStatus() {
            return status;
        }

        public String getB_type() {
            return b_type;
        }

        public String getType() {
            return type;
        }

        public String getFanpai_status() {
            return fanpai_status;
        }

        public String getProduct_pic_url() {
            return product_pic_url;
        }

        public String getSavepath() {
            return savepath;
        }

        public String getSavename() {
            return savename;
        }
    }
}
