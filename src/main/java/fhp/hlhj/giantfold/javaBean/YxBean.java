package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for the popup of a scenario: its image, title and the link it opens.
 */
public class YxBean {

    /**
     * The status code, with msg as the reply's text for it.
     */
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

    /**
     * Gson fills these from the reply's keys. Any key that is absent stays null.
     */
    public static class DataBean {

        private String id;
        private String img;
        private String url;
        private String title;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
