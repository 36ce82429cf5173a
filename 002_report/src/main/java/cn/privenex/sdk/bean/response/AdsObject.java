package cn.privenex.sdk.bean.response;

/**
 * An ad answer; error reports carry its search id.
 */
public class AdsObject {
    private final String searchID;

    public AdsObject(String searchID) {
        this.searchID = searchID;
    }

    public String getSearchID() {
        return searchID;
    }
}
