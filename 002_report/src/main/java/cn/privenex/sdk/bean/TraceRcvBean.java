package cn.privenex.sdk.bean;

/**
 * Identifies the ad whose flow is traced: its search id and idea (creative) id.
 */
public class TraceRcvBean {
    private final String searchid;
    private final long ideaid;

    public TraceRcvBean(String searchid, long ideaid) {
        this.searchid = searchid;
        this.ideaid = ideaid;
    }

    public String getSearchid() {
        return searchid;
    }

    public long getIdeaid() {
        return ideaid;
    }
}
