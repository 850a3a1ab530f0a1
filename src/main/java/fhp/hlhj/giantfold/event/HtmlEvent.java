package fhp.hlhj.giantfold.event;

/**
 * Event carrying the HTML source of the page loaded in a WebView.
 */
public class HtmlEvent {
    /**
     * Set only by the constructor, and the class has no setter, so the HTML cannot change after
     * the event is built.
     */
    private String html;

    public HtmlEvent(String html) {
        this.html = html;
    }

    public String getHtml() {
        return html;
    }
}
