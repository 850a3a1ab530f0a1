package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for claiming the daily red packet; amount is what it held.
 */
public class GetRedBean {

    private int code;
    private String msg;
    /**
     * Sent at the top level, not nested under data as in other replies.
     */
    private String amount;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAmount() {
        return amount;
    }
}
