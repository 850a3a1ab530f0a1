package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for checking the SMS code of a forgotten password: code 200 means success.
 */
public class ForgetBean {

    /**
     * If the key is missing this stays 0, which is not the success value.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
