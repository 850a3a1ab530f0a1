package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for the cards already flipped on an order; status tells a flipped card apart.
 */
public class CheckFlipBean {

    private int code;
    private String msg;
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

        private String id;
        private String fanpai_money;
        private String status;

        public String getId() {
            return id;
        }

        public String getFanpai_money() {
            return fanpai_money;
        }

        public String getStatus() {
            return status;
        }
    }
}
