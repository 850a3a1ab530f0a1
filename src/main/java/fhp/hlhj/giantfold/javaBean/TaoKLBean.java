package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for a Taobao passphrase lookup: the goods it names (content), its link and picture.
 */
public class TaoKLBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        private String url;
        private String pic_url;

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getPic_url() {
            return pic_url;
        }
    }
}
