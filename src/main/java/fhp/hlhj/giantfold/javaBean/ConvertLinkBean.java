package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for the link conversion reply; status_code 200 means data.couponLike is set.
 */
public class ConvertLinkBean {

    /**
     * This reply's key is status_code, not code. Renaming the field breaks parsing.
     */
    private int status_code;
    /**
     * Null when the reply omits data.
     */
    private DataBean data;

    public int getStatus_code() {
        return status_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String couponLike;

        public String getCouponLike() {
            return couponLike;
        }
    }
}
