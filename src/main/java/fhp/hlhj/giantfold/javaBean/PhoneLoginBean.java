package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for the phone login; data is the logged-in user's record.
 */
public class PhoneLoginBean {

    private int code;
    private String msg;
    /**
     * Reuses UserInfoBean.DataBean, so the login reply's user keys must match that class's field
     * names.
     */
    private UserInfoBean.DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfoBean.DataBean getData() {
        return data;
    }
}
