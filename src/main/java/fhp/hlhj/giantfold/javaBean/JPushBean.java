/*
 * Holds seven values, six as Strings and type as an int, with plain accessors and no logic.
 */
package fhp.hlhj.giantfold.javaBean;

public class JPushBean {

    /**
     * The field names are snake_case, so a reflective JSON mapper such as Gson fills them only
     * from keys spelled exactly the same.
     */
    private String user_id;
    private String nick_name;
    private String annual_rate;
    private String savepath;
    private String savename;
    private String page;
    /**
     * The only numeric field. It defaults to 0 when never set, so a real type of 0 cannot be told
     * apart from an absent one.
     */
    private int type;

    public String getSavename() {
        return savename;
    }

    public void setSavename(String savename) {
        this.savename = savename;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAnnual_rate() {
        return annual_rate;
    }

    public void setAnnual_rate(String annual_rate) {
        this.annual_rate = annual_rate;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSavepath() {
        return savepath;
    }

    public void setSavepath(String savepath) {
        this.savepath = savepath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
