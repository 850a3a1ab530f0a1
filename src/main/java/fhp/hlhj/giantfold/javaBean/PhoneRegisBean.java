package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for phone registration: code 200 means success, msg says why not.
 */
public class PhoneRegisBean {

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
