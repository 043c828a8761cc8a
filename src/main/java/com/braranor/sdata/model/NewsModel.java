/*
 * Holds a page of news items as a totalItems count and a list of ContentBean entries. Each entry
 * has text and link fields, a publish time in two forms, a view count, string lists for
 * categories, countries and tags, and an ImagesBean. ImagesBean in turn groups a main image, a
 * thumbnail and a list of extra images, each a small holder of caption, url and int size. Every
 * level only stores and returns values, and nothing is derived or validated.
 */
package com.braranor.sdata.model;

import java.util.List;

public class NewsModel {

    /**
     * Set independently of content, so it need not equal content.size(): a value of 20 with a list
     * of 10 entries is kept as is.
     */
    private int totalItems;
    /**
     * Null until set, and getContent returns the same list reference, so changes made through it
     * show in this model.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public static class ContentBean {

        /**
         * The field is named isPreview, so its accessors come out as isIsPreview and setIsPreview.
         */
        private boolean isPreview;
        /**
         * Publish time as a long, kept apart from the string time field, and no code converts one
         * to the other.
         */
        private long publishedAt;
        /**
         * Int view count with no lower bound, so a negative value is kept.
         */
        private int views;
        /**
         * Null until set, so image access needs a null check at each level: images, then mainImage
         * or mainImageThumbnail, then url.
         */
        private ImagesBean images;
        /**
         * Item id as a string, and nothing here enforces uniqueness across content entries.
         */
        private String contentId;
        private String contentSource;
        /**
         * Locale is a plain string and is not parsed into a java.util.Locale.
         */
        private String locale;
        private String summary;
        private String time;
        private String title;
        /**
         * The two link strings, visibleUrl and contentURL, are stored separately with no check
         * that they agree.
         */
        private String visibleUrl;
        private String contentURL;
        /**
         * Categories and their English forms are separate lists, and nothing keeps their lengths
         * or order matched.
         */
        private List<String> categories;
        private List<String> categoriesEnglish;
        private List<String> countries;
        /**
         * All four string lists may be null or empty and are held by reference.
         */
        private List<String> tags;

        public List<String> getCategories() {
            return categories;
        }

        public List<String> getCategoriesEnglish() {
            return categoriesEnglish;
        }

        public String getContentId() {
            return contentId;
        }

        public String getContentSource() {
            return contentSource;
        }

        public String getContentURL() {
            return contentURL;
        }

        public List<String> getCountries() {
            return countries;
        }

        public ImagesBean getImages() {
            return images;
        }

        public String getLocale() {
            return locale;
        }

        public long getPublishedAt() {
            return publishedAt;
        }

        public String getSummary() {
            return summary;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public int getViews() {
            return views;
        }

        public String getVisibleUrl() {
            return visibleUrl;
        }

        /**
         * Boolean getter for the isPreview field, which returns false if set was never called.
         */
        public boolean isIsPreview() {
            return isPreview;
        }

        public void setCategories(List<String> categories) {
            this.categories = categories;
        }

        public void setCategoriesEnglish(List<String> categoriesEnglish) {
            this.categoriesEnglish = categoriesEnglish;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setContentSource(String contentSource) {
            this.contentSource = contentSource;
        }

        public void setContentURL(String contentURL) {
            this.contentURL = contentURL;
        }

        public void setCountries(List<String> countries) {
            this.countries = countries;
        }

        public void setImages(ImagesBean images) {
            this.images = images;
        }

        public void setIsPreview(boolean isPreview) {
            this.isPreview = isPreview;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public void setPublishedAt(long publishedAt) {
            this.publishedAt = publishedAt;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setViews(int views) {
            this.views = views;
        }

        public void setVisibleUrl(String visibleUrl) {
            this.visibleUrl = visibleUrl;
        }

        /**
         * Groups the three image forms of one item, and any of them can be null on its own.
         */
        public static class ImagesBean {

            private MainImageBean mainImage;
            private MainImageThumbnailBean mainImageThumbnail;
            /**
             * Null or empty when an item has no extra images, and the list reference is returned
             * as stored.
             */
            private List<AdditionalImagesBean> additionalImages;

            public List<AdditionalImagesBean> getAdditionalImages() {
                return additionalImages;
            }

            public MainImageBean getMainImage() {
                return mainImage;
            }

            public MainImageThumbnailBean getMainImageThumbnail() {
                return mainImageThumbnail;
            }

            public void setAdditionalImages(List<AdditionalImagesBean> additionalImages) {
                this.additionalImages = additionalImages;
            }

            public void setMainImage(MainImageBean mainImage) {
                this.mainImage = mainImage;
            }

            public void setMainImageThumbnail(MainImageThumbnailBean mainImageThumbnail) {
                this.mainImageThumbnail = mainImageThumbnail;
            }

            /**
             * Full-size image with a caption, a url, and int width and height that are 0 when
             * unset.
             */
            public static class MainImageBean {

                private String caption;
                private int height;
                private String url;
                private int width;

                public String getCaption() {
                    return caption;
                }

                public int getHeight() {
                    return height;
                }

                public String getUrl() {
                    return url;
                }

                public int getWidth() {
                    return width;
                }

                public void setCaption(String caption) {
                    this.caption = caption;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setWidth(int width) {
                    this.width = width;
                }
            }

            /**
             * Same shape as MainImageBean plus an int quality value; the classes share no
             * supertype, so code cannot treat them through one type.
             */
            public static class MainImageThumbnailBean {

                private String caption;
                private int height;
                /**
                 * Stored as given with no range limit.
                 */
                private int quality;
                private String url;
                private int width;

                public String getCaption() {
                    return caption;
                }

                public int getHeight() {
                    return height;
                }

                public int getQuality() {
                    return quality;
                }

                public String getUrl() {
                    return url;
                }

                public int getWidth() {
                    return width;
                }

                public void setCaption(String caption) {
                    this.caption = caption;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setQuality(int quality) {
                    this.quality = quality;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setWidth(int width) {
                    this.width = width;
                }
            }

            /**
             * An extra image adds credits and an int offset to the caption, url and size fields.
             */
            public static class AdditionalImagesBean {

                private String caption;
                private String credits;
                private int height;
                /**
                 * Int offset stored as given, and this class neither sorts nor checks entries by
                 * it.
                 */
                private int offset;
                private String url;
                private int width;

                public String getCaption() {
                    return caption;
                }

                public String getCredits() {
                    return credits;
                }

                public int getHeight() {
                    return height;
                }

                public int getOffset() {
                    return offset;
                }

                public String getUrl() {
                    return url;
                }

                public int getWidth() {
                    return width;
                }

                public void setCaption(String caption) {
                    this.caption = caption;
                }

                public void setCredits(String credits) {
                    this.credits = credits;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setOffset(int offset) {
                    this.offset = offset;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setWidth(int width) {
                    this.width = width;
                }
            }
        }
    }
}
