package fhp.hlhj.giantfold.javaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson bean for the friends ranking: the global one and the one of the users this user invited.
 * The lists start empty, so a bean made before any reply shows no rows.
 */
public class FriendsRankBean {

    private int code;
    /**
     * A string here, unlike the double in FriendsEFBean.
     */
    private String sum_actual_amount;
    private String invited_number;
    /**
     * Starts empty, so a missing key yields no rows. An explicit JSON null still replaces the list
     * with null.
     */
    private List<RankingBean> global_ranking = new ArrayList<>();
    /**
     * The same rule as global_ranking: it is empty only when the key is absent, not when it is
     * null.
     */
    private List<RankingBean> invited_users_ranking = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public String getSum_actual_amount() {
        return sum_actual_amount;
    }

    public String getInvited_number() {
        return invited_number;
    }

    public List<RankingBean> getGlobal_ranking() {
        return global_ranking;
    }

    public List<RankingBean> getInvited_users_ranking() {
        return invited_users_ranking;
    }

    public static class RankingBean {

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
