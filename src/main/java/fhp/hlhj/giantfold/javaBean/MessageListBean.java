package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for a message list; link opens on the platform b_type names.
 */
public class MessageListBean {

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

        private String title;
        private String message;
        private String sent_time;
        private String link;
        /**
         * Decides which platform opens link. Compared as text.
         */
        private String b_type;
        private String savepath;
        private String savename;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getSent_time() {
            return sent_time;
        }

        public String getLink() {
            return link;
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
