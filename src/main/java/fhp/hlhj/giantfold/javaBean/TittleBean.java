package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for the title grid and the "find goods" list of the spend tab. end_time reads
 * "yyyy-MM-dd HH:mm:ss".
 */
public class TittleBean {

    /**
     * No code field here, so a null data is the only sign that nothing was parsed.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String note;
        /**
         * A string. Parse it with the pattern in the class comment before comparing it with the
         * current time.
         */
        private String end_time;
        private String bg_img;
        /**
         * An image path as sent. It may be null when the key is absent.
         */
        private String headshot;
        private String savepath;
        private String savename;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getBg_img() {
            return bg_img;
        }

        public String getHeadshot() {
            return headshot;
        }

        public String getSavepath() {
            return savepath;
        }

        public String getSavename() {
            return savename;
        }
    }
}
