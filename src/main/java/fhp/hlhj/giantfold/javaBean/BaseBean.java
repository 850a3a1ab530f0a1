package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for a request whose reply is only a status: code 200 means success, msg says why not.
 */
public class BaseBean {

    /**
     * A primitive int, so a reply without code reads as 0 and never as 200.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
