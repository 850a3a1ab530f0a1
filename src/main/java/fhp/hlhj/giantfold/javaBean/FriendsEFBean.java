package fhp.hlhj.giantfold.javaBean;

import java.util.List;

/**
 * Gson bean for the earnings of invited friends; sum_actual_amount is their total.
 */
public class FriendsEFBean {

    private int code;
    /**
     * A double here, while FriendsRankBean reads the same key as a string. Changing the type
     * changes how the reply must look.
     */
    private double sum_actual_amount;
    /**
     * Kept as a string, so it is not parsed as a number.
     */
    private String invited_number;
    /**
     * Null, not empty, when the reply has no data key.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public double getSum_actual_amount() {
        return sum_actual_amount;
    }

    public String getInvited_number() {
        return invited_number;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String nick_name;
        private String earnings_accumulated;
        private String savepath;
        private String savename;

        public String getNick_name() {
            return nick_name;
        }

        public String getEarnings_accumulated() {
            return earnings_accumulated;
        }

        public String getSavepath() {
            return savepath;
        }

        public String getSavename() {
            return savename;
        }
    }
}
