package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for one order's detail.
 */
public class OrderBean {

    private int code;
    /**
     * Null if the reply omits data. Check it before reading the order.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String order_id;
        private String product_name;
        /**
         * An amount kept as a string. Parse it before any arithmetic.
         */
        private String actual_amount;
        private String updated_time;
        /**
         * A string code compared as text, not a number.
         */
        private String deposit_status;
        private String type;
        private String tkjd_sp;
        private String wldd;
        private String product_pic_url;
        private String savepath;
        private String savename;

        public String getOrder_id() {
            return order_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getActual_amount() {
            return actual_amount;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        public String getDeposit_status() {
            return deposit_status;
        }

        public String getType() {
            return type;
        }

        public String getTkjd_sp() {
            return tkjd_sp;
        }

        public String getWldd() {
            return wldd;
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
