/* Stand-in for the ad SDK's campaign entity (the SDK itself is not in this project): one ad of a campaign document. */
package com.mbridge.msdk.foundation.entity;

import org.json.JSONObject;

public class CampaignEx {
    private final int offerType;
    private final String imageUrl;
    private String bannerUrl;
    private String bannerHtml;
    private boolean hasMBTplMark;

    CampaignEx(JSONObject ad) {
        offerType = ad.optInt("offer_type");
        bannerUrl = ad.optString("banner_url", null);
        bannerHtml = ad.optString("banner_html", null);
        imageUrl = ad.optString("image_url", null);
    }

    public int getOfferType() {
        return offerType;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerHtml() {
        return bannerHtml;
    }

    public void setBannerHtml(String bannerHtml) {
        this.bannerHtml = bannerHtml;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setHasMBTplMark(boolean hasMBTplMark) {
        this.hasMBTplMark = hasMBTplMark;
    }
}
