/*
 * Wraps one string, given at construction and later readable or replaceable through its accessors.
 */
package fhp.hlhj.giantfold.event;

public class JpushEvent {
    private String extraStr;

    public JpushEvent(String extraStr) {
        this.extraStr = extraStr;
    }

    public String getExtraStr() {
        return extraStr;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }
}
