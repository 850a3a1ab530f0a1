package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for the third-party key; data.third_key goes into Contents.third_Key.
 */
public class GetKeyBean {

    private int code;
    private String msg;
    /**
     * Null when the reply has no data, so check it before reading third_key.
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

        private String third_key;

        public String getThird_key() {
            return third_key;
        }
    }
}
