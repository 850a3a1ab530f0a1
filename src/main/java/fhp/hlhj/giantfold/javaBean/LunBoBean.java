package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for the help slides: each has an image and a link.
 */
public class LunBoBean {

    private int code;
    private String msg;
    /**
     * Null when the reply has no data key. Check it before building slides.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String img;
        /**
         * The link of the slide whose image is img in the same entry.
         */
        private String url;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
