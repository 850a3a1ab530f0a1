package fhp.hlhj.giantfold.module;

import fhp.hlhj.giantfold.javaBean.UserInfoBean;

/**
 * Gson bean for the third-party (WeChat) login; data is the user's record, with id "0" while
 * the account is not bound to a phone.
 */
public class OtherLoginBean {

    private int code;
    /**
     * Typed as UserInfoBean.DataBean, so a login record has the same fields as the stored user
     * record.
     */
    private UserInfoBean.DataBean data;

    public int getCode() {
        return code;
    }

    public UserInfoBean.DataBean getData() {
        return data;
    }
}
