/*
 * Models a reply holding code and msg, an integer level, a rate kept as text and a nested data
 * object of five text values, with accessors and no logic.
 */
package fhp.hlhj.giantfold.javaBean;

public class EFBean {

    private int code;
    private String msg;
    /**
     * Held as an int, so with Gson a fractional value such as 1.5 fails the parse, and a missing
     * key leaves 0.
     */
    private int annual_rate_level;
    /**
     * Kept as a String, so a number arrives as its JSON text and must be parsed by the caller
     * before any arithmetic.
     */
    private String annual_rate;
    /**
     * Null when the data key is absent.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getAnnual_rate_level() {
        return annual_rate_level;
    }

    public void setAnnual_rate_level(int annual_rate_level) {
        this.annual_rate_level = annual_rate_level;
    }

    public String getAnnual_rate() {
        return annual_rate;
    }

    public void setAnnual_rate(String annual_rate) {
        this.annual_rate = annual_rate;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static and all-String: the five values arrive as raw text, and absent keys are left null.
     */
    public static class DataBean {

        private String friend_invite;
        private String shopping_action;
        private String consumption_ability;
        private String use_frequency;
        private String sharing_frequency;

        public String getFriend_invite() {
            return friend_invite;
        }

        public void setFriend_invite(String friend_invite) {
            this.friend_invite = friend_invite;
        }

        public String getShopping_action() {
            return shopping_action;
        }

        public void setShopping_action(String shopping_action) {
            this.shopping_action = shopping_action;
        }

        public String getConsumption_ability() {
            return consumption_ability;
        }

        public void setConsumption_ability(String consumption_ability) {
            this.consumption_ability = consumption_ability;
        }

        public String getUse_frequency() {
            return use_frequency;
        }

        public void setUse_frequency(String use_frequency) {
            this.use_frequency = use_frequency;
        }

        public String getSharing_frequency() {
            return sharing_frequency;
        }

        public void setSharing_frequency(String sharing_frequency) {
            this.sharing_frequency = sharing_frequency;
        }
    }
}
