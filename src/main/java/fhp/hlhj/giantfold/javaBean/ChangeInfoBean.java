package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for changing the nickname or avatar: code 200 means success.
 */
public class ChangeInfoBean {

    /**
     * If the key is missing this stays 0, which is not the success value.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
