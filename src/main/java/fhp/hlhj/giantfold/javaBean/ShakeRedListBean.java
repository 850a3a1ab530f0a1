package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for the latest shake winners. The screen also builds rows from push messages, so
 * DataBean can be filled by hand.
 */
public class ShakeRedListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Filled by Gson from the reply, or through the setters when a row comes from a push message.
     */
    public static class DataBean {

        private String nick_name;
        private String user_name;
        private String annual_rate;
        private String savepath;
        private String savename;

        public String getNick_name() {
            return nick_name;
        }

        /**
         * Setters serve only rows built by hand. Gson writes the fields directly and does not use
         * them.
         */
        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAnnual_rate() {
            return annual_rate;
        }

        public void setAnnual_rate(String annual_rate) {
            this.annual_rate = annual_rate;
        }

        public String getSavepath() {
            return savepath;
        }

        public void setSavepath(String savepath) {
            this.savepath = savepath;
        }

        public String getSavename() {
            return savename;
        }

        public void setSavename(String savename) {
            this.savename = savename;
        }
    }
}
