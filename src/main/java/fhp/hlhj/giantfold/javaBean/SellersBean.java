package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for the local sellers.
 */
public class SellersBean {

    private int code;
    /**
     * Null, not empty, when the reply has no data key.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A string id. Pass it on as text rather than parsing it.
         */
        private String id;
        private String name;
        private String description;
        private String bg_image;
        private String savepath;
        private String savename;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getBg_image() {
            return bg_image;
        }

        public String getSavepath() {
            return savepath;
        }

        public String getSavename() {
            return savename;
        }
    }
}
