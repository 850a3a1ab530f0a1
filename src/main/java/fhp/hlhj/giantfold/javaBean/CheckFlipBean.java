package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for an order's flip cards: each card's amount, and chosen "1" on the card already turned.
 */
public class CheckFlipBean {

    private int code;
    private String msg;
    /**
     * Null when the reply has no data key, so check it before iterating the cards.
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

        private String card;
        private String amount;
        /**
         * A string flag. Compare it with "1" rather than reading it as a boolean.
         */
        private String chosen;

        public String getCard() {
            return card;
        }

        public String getAmount() {
            return amount;
        }

        public String getChosen() {
            return chosen;
        }
    }
}
