/*
 * Fixed endpoints for fetching the ad placement list and the news feed settings. Both share one
 * server and one path prefix.
 */
package com.braranor.sdata;

/**
 * Addresses of the ad placement and news feed configs on the config server.
 */
public class UpdateConfigConstants {

    public static final String BASE_URL_ADCON = "https://config-server.example:8080/sume-admin/settings/api/adcon";

    public static final String BASE_URL_NEWSFLOW = "https://config-server.example:8080/sume-admin/settings/api/newsflow";
}
