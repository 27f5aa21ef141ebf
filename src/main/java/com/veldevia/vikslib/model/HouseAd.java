package com.veldevia.vikslib.model;

/**
 * One promoted app of the house-ads feed. Absent values are "", except androidTargetUrl, which
 * is null when the feed has none.
 */
public class HouseAd {
    public String appName = "";
    public String appIdentifier = "";
    public String thumbnailUrl = "";
    public String targetUrl = "";
    public String androidTargetUrl;
}
