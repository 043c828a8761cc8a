/*
 * Immutable pair read by WebClient.onReceivedError, which loads fallbackUrl only when the failing
 * address equals url.
 */
package com.braranor.sumebrowser.core.impl;

/**
 * An address to load with the address to load instead when it is empty or fails.
 */
public class PageInfo {
    private final String fallbackUrl;
    private final String url;

    public PageInfo(String fallbackUrl, String url) {
        this.fallbackUrl = fallbackUrl;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }
}
