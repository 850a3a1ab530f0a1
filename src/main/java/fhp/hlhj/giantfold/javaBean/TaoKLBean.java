package fhp.hlhj.giantfold.javaBean;

/**
 * Gson bean for the Taobao router's passphrase lookup (taobao.wireless.share.tpwd.query): whether
 * the passphrase was found, and the goods' title and page it leads to.
 */
public class TaoKLBean {

    private ResponseBean wireless_share_tpwd_query_response;

    public ResponseBean getWireless_share_tpwd_query_response() {
        return wireless_share_tpwd_query_response;
    }

    public static class ResponseBean {

        /**
         * A primitive boolean, so a missing key reads as false, just like a passphrase that was
         * not found.
         */
        private boolean suc;
        private String content;
        /**
         * Read only when suc is true. Otherwise it may be null.
         */
        private String url;

        public boolean getSuc() {
            return suc;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
