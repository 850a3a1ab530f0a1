package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for flipping a card: amount is what the card gave.
 */
public class FlipBean {

    private int code;
    private String msg;
    /**
     * Null if the reply has no data key. Check it before reading amount.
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

        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}
