package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for the header grid of a mall; url opens on the platform b_type names.
 */
public class MallBean {

    /**
     * This reply has no code field, so only a non-null data shows that parsing found anything.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String url;
        /**
         * Picks the platform that opens url. An unknown value matches no platform.
         */
        private String b_type;
        private String savepath;
        private String savename;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getB_type() {
            return b_type;
        }

        public String getSavepath() {
            return savepath;
        }

        public String getSavename() {
            return savename;
        }
    }
}
