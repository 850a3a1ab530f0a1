package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for binding a phone to the account: code 200 means success, msg says why not.
 */
public class BindPhoneBean {

    /**
     * If the key is missing this stays 0, which is not the success value.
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
