package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for the adverts of one block. jump_type "1" makes an advert clickable; b_type is
 * "jd" or "taobao" and picks the platform that opens jump_url.
 */
public class AdvBean {

    /**
     * Gson leaves a missing key at its default, so a reply without code reads as 0.
     */
    private int code;
    /**
     * Null, not an empty list, when the reply has no data key. Check it before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One advert. Every field stays a string as sent, and it is null when its key is absent.
     */
    public static class DataBean {

        private String adv_img;
        private String adv_name;
        private String adv_title;
        /**
         * Compared as text, so only the exact string "1" counts.
         */
        private String jump_type;
        private String jump_url;
        private String b_type;
        private String savepath;
        private String savename;

        public String getAdv_img() {
            return adv_img;
        }

        public String getAdv_name() {
            return adv_name;
        }

        public String getAdv_title() {
            return adv_title;
        }

        public String getJump_type() {
            return jump_type;
        }

        public String getJump_url() {
            return jump_url;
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
