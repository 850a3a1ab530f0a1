package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for the newest app version; savename is the apk to download.
 */
public class VersionBean {

    /**
     * The reply's status code; the version is in data.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Gson leaves any absent key null, so savename may be null.
     */
    public static class DataBean {

        private String version;
        private String description;
        private String savename;

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public String getSavename() {
            return savename;
        }
    }
}
