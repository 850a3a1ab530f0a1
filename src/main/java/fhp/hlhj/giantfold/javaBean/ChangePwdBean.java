package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for setting a new password: code 200 means success.
 */
public class ChangePwdBean {

    /**
     * If the key is missing this stays 0, which is not the success value.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
