package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for the Taobao privilege reply; coupon_click_url is the link to buy through.
 */
public class YSTBean {

    /**
     * Each nested class mirrors one level of the reply's JSON. Any level whose key is absent stays
     * null, and everything below it is unreachable.
     */
    private TbkPrivilegeGetResponseBean tbk_privilege_get_response;

    public TbkPrivilegeGetResponseBean getTbk_privilege_get_response() {
        return tbk_privilege_get_response;
    }

    public static class TbkPrivilegeGetResponseBean {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {

            private DataBean data;

            public DataBean getData() {
                return data;
            }

            public static class DataBean {

                private String coupon_click_url;

                public String getCoupon_click_url() {
                    return coupon_click_url;
                }
            }
        }
    }
}
