package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for the user's latest order; data is null when there is none.
 */
public class LatestOrderBean {

    private int code;
    /**
     * Null when the user has no order. Check it before reading any field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String product_name;
        private String updated_time;
        /**
         * Status values are strings and are compared as text, not as numbers.
         */
        private String status;
        private String deposit_status;
        private String tkjd_sp;
        private String wldd;
        private String product_pic_url;

        public String getId() {
            return id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        public String getStatus() {
            return status;
        }

        public String getDeposit_status() {
            return deposit_status;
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
    }
}
