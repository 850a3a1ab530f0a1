package fhp.hlhj.giantfold.javaBean;

/**
 * The WeChat platform data exported by the sign-in SDK; unionid is the login key.
 */
public class WxBean {

    /**
     * Null when the exported data carries no unionid key.
     */
    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}
