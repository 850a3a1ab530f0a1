package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for the goods of a mall. b_type is "taobao" or "jd"; a Taobao item has item_id and
 * pict_url, prices and coupons arrive as strings.
 */
public class GoodListBean {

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

        private String name;
        private String price;
        private String old_price;
        /**
         * Prices and coupon values are strings, so any arithmetic or comparison needs parsing
         * first.
         */
        private String coupons;
        private String coupons_number;
        private String pict_url;
        /**
         * Filled for Taobao items. For other b_type values it may be null, so check b_type before
         * using it.
         */
        private String item_id;
        private String product_id;
        /**
         * Compared as text with "taobao" or "jd". Any other value matches neither.
         */
        private String b_type;
        private String savepath;
        private String savename;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getOld_price() {
            return old_price;
        }

        public String getCoupons() {
            return coupons;
        }

        public String getCoupons_number() {
            return coupons_number;
        }

        public String getPict_url() {
            return pict_url;
        }

        public String getItem_id() {
            return item_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getB_type() {
            return b_type;
        }

        public String getSavepath() {
            return savepath;
        }

        public String getSavename() {
            return savename;
        }
    }
}
