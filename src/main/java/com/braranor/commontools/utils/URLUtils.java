/*
 * isValidUrl uses two regular expressions to decide whether typed text is an address, and the
 * other methods add, strip or read parts of a url. getDomainName runs the text through
 * addUrlHeader first so that Uri can find a host in a bare address.
 */
package com.braranor.commontools.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Tells typed addresses from search text and takes urls apart.
 */
public class URLUtils {

    /** A scheme followed by "://", as in "http://" or "ume://". */
    private static final Pattern URL_HEADER = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.\\-]*://");

    /** A web url with its scheme: any host without spaces, then an optional path. */
    private static final Pattern WEB_URL_WITH_SCHEME = Pattern.compile(
            "^(https?|ftp|rtsp)://[^\\s/?#]+([/?#]\\S*)?$", Pattern.CASE_INSENSITIVE);

    /**
     * One dotted-name label of letters or digits in any script, with hyphens only inside: "a-b"
     * matches, but "-ab" and "ab-" do not.
     */
    private static final String LABEL = "[\\p{L}\\p{N}]([\\p{L}\\p{N}\\-]*[\\p{L}\\p{N}])?";

    /**
     * An address without a scheme: a dotted name ending in a letters-only top-level domain, an
     * IPv4 address or localhost, then an optional port and path ("www.x.com", "x.com/path",
     * "192.168.1.1:8080").
     */
    private static final Pattern WEB_ADDRESS = Pattern.compile(
            "^((" + LABEL + "\\.)+\\p{L}{2,}|(\\d{1,3}\\.){3}\\d{1,3}|localhost)"
                    + "(:\\d{1,5})?([/?#]\\S*)?$", Pattern.CASE_INSENSITIVE);

    /**
     * True for a web address, with or without its scheme. Null, empty text, text with spaces or
     * without a dotted host, and other schemes (market:, ume:, file:) give false.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String text = url.trim();
        return WEB_URL_WITH_SCHEME.matcher(text).matches() || WEB_ADDRESS.matcher(text).matches();
    }

    /**
     * Puts "http://" before an address that has no scheme; urls with one are returned as they are.
     */
    public static String addUrlHeader(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String text = url.trim();
        if (URL_HEADER.matcher(text).find()) {
            return text;
        }
        return "http://" + text;
    }

    /**
     * The url without its scheme: "http://www.x.com/a" gives "www.x.com/a".
     */
    public static String deleteUrlHeader(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return URL_HEADER.matcher(url.trim()).replaceFirst("");
    }

    /**
     * Lower-case host without a leading "www.": "https://www.Google.com/search" gives "google.com".
     * "" when there is no host.
     */
    public static String getDomainName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(addUrlHeader(url)).getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        // Locale.US keeps the case mapping the same whatever the device language is.
        host = host.toLowerCase(Locale.US);
        if (host.startsWith("www.")) {
            host = host.substring(4);
        }
        return host;
    }

    /**
     * First character of getDomainName in upper case, "" when there is no domain.
     */
    public static String getDomainFirstChar(String url) {
        String domain = getDomainName(url);
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        // For example "google.com" gives "G".
        return domain.substring(0, 1).toUpperCase();
    }

    public static boolean isHttpOrHttpsUrl(String url) {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    public static boolean isHttpsUrl(String url) {
        return URLUtil.isHttpsUrl(url);
    }
}
