/*
 * Models a reply with an int code, a msg string and a nested data object of plain string settings,
 * with getter and setter pairs and no other logic. If filled by Gson, each JSON key lands on the
 * field with the identical name. Absent keys leave code at 0 and the object fields null.
 */
package fhp.hlhj.giantfold.javaBean;

public class ConfigBean {

    private int code;
    private String msg;
    /**
     * Stays null when the reply has no data key, so check it before reading any setting.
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be built without an enclosing ConfigBean. Every value is a String, and
     * with Gson a JSON number here is kept as its text, for example 10 becomes "10".
     */
    public static class DataBean {

        private String register_agreement;
        private String about_us;
        private String user_agreement;
        private String ysd_session;
        private String rxdh;
        private String xjts;
        private String shake_one_consume_points;

        public String getRegister_agreement() {
            return register_agreement;
        }

        public void setRegister_agreement(String register_agreement) {
            this.register_agreement = register_agreement;
        }

        public String getAbout_us() {
            return about_us;
        }

        public void setAbout_us(String about_us) {
            this.about_us = about_us;
        }

        public String getUser_agreement() {
            return user_agreement;
        }

        public void setUser_agreement(String user_agreement) {
            this.user_agreement = user_agreement;
        }

        public String getYsd_session() {
            return ysd_session;
        }

        public void setYsd_session(String ysd_session) {
            this.ysd_session = ysd_session;
        }

        public String getRxdh() {
            return rxdh;
        }

        public void setRxdh(String rxdh) {
            this.rxdh = rxdh;
        }

        public String getXjts() {
            return xjts;
        }

        public void setXjts(String xjts) {
            this.xjts = xjts;
        }

        public String getShake_one_consume_points() {
            return shake_one_consume_points;
        }

        public void setShake_one_consume_points(String shake_one_consume_points) {
            this.shake_one_consume_points = shake_one_consume_points;
        }
    }
}
