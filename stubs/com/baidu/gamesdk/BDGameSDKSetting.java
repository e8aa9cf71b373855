package com.baidu.gamesdk;

/**
 * Stand-in for the Baidu game SDK's settings: it only carries what init is given.
 */
public class BDGameSDKSetting {

    public enum Domain { RELEASE }

    /**
     * Only LANDSCAPE exists here; the Baidu SDK also offers a portrait orientation.
     */
    public enum Orientation { LANDSCAPE }

    int appId;

    String appKey;

    private Domain domain;

    private Orientation orientation;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "BDGameSDKSetting{appId=" + appId + ", appKey=" + appKey + ", domain=" + domain
                + ", orientation=" + orientation + "}";
    }
}
