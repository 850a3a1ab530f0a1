package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for a page of supermarket goods. goods_id is converted to a coupon link before
 * buying; price is after the coupon (quan), org_price before it, rate the rebate rate.
 */
public class SuperMarketListBean {

    /**
     * No code field here. A null data is the only sign that nothing was parsed.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Converted to a coupon link before buying. It is not a link itself.
         */
        private String goods_id;
        private String title;
        private String pic;
        /**
         * The price after the quan coupon, while org_price is before it. Both are strings.
         */
        private String price;
        private String org_price;
        private String quan;
        private String rate;
        private String quan_link;

        public String getGoods_id() {
            return goods_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getPrice() {
            return price;
        }

        public String getOrg_price() {
            return org_price;
        }

        public String getQuan() {
            return quan;
        }

        public String getRate() {
            return rate;
        }

        public String getQuan_link() {
            return quan_link;
        }
    }
}
