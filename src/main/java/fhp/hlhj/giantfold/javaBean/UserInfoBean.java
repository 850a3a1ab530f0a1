package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for the user record. The same DataBean is what the login replies carry and what
 * Contents.userInfo holds; the amounts and points arrive as strings.
 */
public class UserInfoBean {

    /**
     * The reply's status code; the record itself is in data.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Field names are the reply's JSON keys as they stand. Gson matches by field name, so renaming
     * a field leaves it null.
     */
    public static class DataBean {

        private String id;
        private String nick_name;
        private String head_pic;
        private String phone;
        private String alipay_account;
        private String alipay_user_name;
        /**
         * Amounts, rates and points are strings and must be parsed before any arithmetic. A key
         * absent from the reply leaves its field null.
         */
        private String balance;
        private String earnings_accumulated;
        private String earnings_today;
        private String principal;
        private String consume_number;
        private String annual_rate;
        private String physical_point;
        private String tthb_not_trans_to_balance;
        private String tthb_status;

        public String getId() {
            return id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getPhone() {
            return phone;
        }

        public String getAlipay_account() {
            return alipay_account;
        }

        public String getAlipay_user_name() {
            return alipay_user_name;
        }

        public String getBalance() {
            return balance;
        }

        public String getEarnings_accumulated() {
            return earnings_accumulated;
        }

        public String getEarnings_today() {
            return earnings_today;
        }

        public String getPrincipal() {
            return principal;
        }

        public String getConsume_number() {
            return consume_number;
        }

        public String getAnnual_rate() {
            return annual_rate;
        }

        public String getPhysical_point() {
            return physical_point;
        }

        public String getTthb_not_trans_to_balance() {
            return tthb_not_trans_to_balance;
        }

        public String getTthb_status() {
            return tthb_status;
        }
    }
}
