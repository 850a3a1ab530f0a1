/*
 * Models a goods detail reply whose envelope uses status and message, not code and msg, around a
 * nested proInfo object. Nearly every attribute is a String, one is an untyped Object, and both
 * classes only store values through accessors. Read through JsonConvert as a plain class, it goes
 * to parseClass, so no code check applies and the caller must inspect status itself.
 */
package fhp.hlhj.giantfold.javaBean;

/**
 * <p>后台的详情商品的Bean</p>
 */

public class GoodsDetailBean {

    private int status;
    private String message;
    /**
     * Null when proInfo is absent, so guard before calling any ProInfoBean getter.
     */
    private ProInfoBean proInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ProInfoBean getProInfo() {
        return proInfo;
    }

    public void setProInfo(ProInfoBean proInfo) {
        this.proInfo = proInfo;
    }

    /**
     * Static, so it can be created without an outer GoodsDetailBean instance.
     */
    public static class ProInfoBean {

        private String class_id;
        private String buss_name;
        private String taobao_id;
        private String pic;
        private String commission_type;
        private String commission_rate;
        /**
         * Unlike its snake_case neighbours this field is camelCase, so only a key spelled
         * couponLink fills it.
         */
        private String couponLink;
        /**
         * This and the following values are Strings. With Gson a JSON number such as 19.9 is
         * stored as the text "19.9" and needs parsing before arithmetic.
         */
        private String shoujia;
        private String juanhou;
        private String quan_fee;
        private String sales;
        private String guid_content;
        private String tmall;
        private String video_url;
        /**
         * Typed Object, so Gson fills it with whatever the JSON holds: a String, a Double, a
         * Boolean, a List, a Map, or null.
         */
        private Object me;
        private String is_merchants;

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getBuss_name() {
            return buss_name;
        }

        public void setBuss_name(String buss_name) {
            this.buss_name = buss_name;
        }

        public String getTaobao_id() {
            return taobao_id;
        }

        public void setTaobao_id(String taobao_id) {
            this.taobao_id = taobao_id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getCommission_type() {
            return commission_type;
        }

        public void setCommission_type(String commission_type) {
            this.commission_type = commission_type;
        }

        public String getCommission_rate() {
            return commission_rate;
        }

        public void setCommission_rate(String commission_rate) {
            this.commission_rate = commission_rate;
        }

        public String getCouponLink() {
            return couponLink;
        }

        public void setCouponLink(String couponLink) {
            this.couponLink = couponLink;
        }

        public String getShoujia() {
            return shoujia;
        }

        public void setShoujia(String shoujia) {
            this.shoujia = shoujia;
        }

        public String getJuanhou() {
            return juanhou;
        }

        public void setJuanhou(String juanhou) {
            this.juanhou = juanhou;
        }

        public String getQuan_fee() {
            return quan_fee;
        }

        public void setQuan_fee(String quan_fee) {
            this.quan_fee = quan_fee;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getGuid_content() {
            return guid_content;
        }

        public void setGuid_content(String guid_content) {
            this.guid_content = guid_content;
        }

        public String getTmall() {
            return tmall;
        }

        public void setTmall(String tmall) {
            this.tmall = tmall;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        /**
         * Returns the raw Object, and the JSON shape decides its runtime type, so test that type
         * before casting.
         */
        public Object getMe() {
            return me;
        }

        public void setMe(Object me) {
            this.me = me;
        }

        /**
         * A String flag, so compare it as text rather than as a number or boolean.
         */
        public String getIs_merchants() {
            return is_merchants;
        }

        public void setIs_merchants(String is_merchants) {
            this.is_merchants = is_merchants;
        }
    }
}
