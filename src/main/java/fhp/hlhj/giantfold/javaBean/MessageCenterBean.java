package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for the message centre: unread count and latest message of the two kinds.
 */
public class MessageCenterBean {

    private int code;
    /**
     * Counts arrive as strings. Suffix 1 or 2 pairs each count with latestMessage of the same
     * number.
     */
    private String unread_count1;
    private String unread_count2;
    /**
     * Null if the reply omits it. Guard before reading title or message.
     */
    private LatestMessageBean latestMessage1;
    private LatestMessageBean latestMessage2;

    public int getCode() {
        return code;
    }

    public String getUnread_count1() {
        return unread_count1;
    }

    public String getUnread_count2() {
        return unread_count2;
    }

    public LatestMessageBean getLatestMessage1() {
        return latestMessage1;
    }

    public LatestMessageBean getLatestMessage2() {
        return latestMessage2;
    }

    public static class LatestMessageBean {

        private String title;
        private String message;
        private String sent_time;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getSent_time() {
            return sent_time;
        }
    }
}
