/*
 * Holds the target of a long press and picks the address to act on from its type: type 0
 * (TYPE_LINK) gives the link address, and every other type gives the image source. It is built
 * only through create.
 */
package com.braranor.sumebrowser.core.impl.contextmenu;

/**
 * What a long press on a page hit: a link (type 0) or an image (type 1).
 */
public class DownloadRequest {
    public static final int TYPE_LINK = 0;

    private final int type;
    private final String linkUrl;
    private final String srcUrl;

    private DownloadRequest(int type, String linkUrl, String srcUrl) {
        this.type = type;
        this.linkUrl = linkUrl;
        this.srcUrl = srcUrl;
    }

    /**
     * The page address, titles and text are passed along by the pages but not used here.
     */
    public static DownloadRequest create(int type, String pageUrl, String linkUrl, String title, String text,
                                         String srcUrl, String altTitle) {
        return new DownloadRequest(type, linkUrl, srcUrl);
    }

    public boolean isLink() {
        return type == TYPE_LINK;
    }

    /**
     * The link's address, or the image's source.
     */
    public String getDownloadUrl() {
        // Any type other than TYPE_LINK, not just 1, reads srcUrl. Either field may be null, and
        // DownloadTask then shows no menu.
        return isLink() ? linkUrl : srcUrl;
    }
}
