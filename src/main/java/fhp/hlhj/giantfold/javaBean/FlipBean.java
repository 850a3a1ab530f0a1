package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for flipping a card: fanpai_money is the amount the card gave.
 */
public class FlipBean {

    private int code;
    private String msg;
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

        private String fanpai_money;

        public String getFanpai_money() {
            return fanpai_money;
        }
    }
}
