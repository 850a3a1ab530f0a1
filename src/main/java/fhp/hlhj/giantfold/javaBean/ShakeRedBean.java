package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for one shake: data.annual_rate is the rate the packet gave.
 */
public class ShakeRedBean {

    private int code;
    private String msg;
    /**
     * Null if the reply has no data key, so check it before reading annual_rate.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A rate as a string. Parse it before formatting or comparing it.
         */
        private String annual_rate;

        public String getAnnual_rate() {
            return annual_rate;
        }
    }
}
