/*
 * Plain in-memory holder pairing an AssetDetails with an asset count, a from/to range and an
 * initial-load flag. Its fields carry no Gson annotations, so a Gson instance set to require
 * @Expose skips them all.
 */
package com.beldabex.android.core.model;

public class AssetsFetchResponse {
    private AssetDetails assetDetails;
    private Integer assetCount, from, to;
    /**
     * A primitive boolean, so it defaults to false; setInitialLoad writes this field despite the
     * different name.
     */
    private boolean isInitialLoad;

    public Integer getAssetCount() {
        return assetCount;
    }

    public AssetDetails getAssetDetails() {
        return assetDetails;
    }

    public Integer getFrom() {
        return from;
    }

    public Integer getTo() {
        return to;
    }

    public boolean isInitialLoad() {
        return isInitialLoad;
    }

    public void setAssetCount(Integer assetCount) {
        this.assetCount = assetCount;
    }

    public void setAssetDetails(AssetDetails assetDetails) {
        this.assetDetails = assetDetails;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public void setInitialLoad(boolean initialLoad) {
        isInitialLoad = initialLoad;
    }

    public void setTo(Integer to) {
        this.to = to;
    }
}
