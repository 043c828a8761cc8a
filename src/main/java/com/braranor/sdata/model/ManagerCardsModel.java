/*
 * Describes a set of cards with a list-level timestamp and a list of CardsBean entries. Each entry
 * carries identity and display fields (id, name, sort and flags), image size and type, a link and
 * two classify counters. String constants name card kinds, but no method here compares any card
 * against them.
 */
package com.braranor.sdata.model;

import java.util.List;

public class ManagerCardsModel {

    /**
     * These are public compile-time constants, so code in other classes that reads them gets the
     * literal inlined, and a change reaches that code only once it is recompiled.
     */
    public final static String ITEM_BROWSER= "Default";
    public final static String ITEM_VISITED = "Topsites";
    public final static String ITEM_TRENDING = "Trending";
    public final static String ITEM_GAMES = "App Recommandation";
    public final static String ITEM_NEWS = "News";
    public final static String ITEM_CUSTOM = "Custom";
    public final static String ITEM_AMAZON_ASSISTANT = "Amazon_assistant";

    private long timestamp;
    /**
     * Entries stay in whatever order the list holds, and the sort field is not applied here.
     */
    private List<CardsBean> cards;

    public List<CardsBean> getCards() {
        return cards;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCards(List<CardsBean> cards) {
        this.cards = cards;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public static class CardsBean {

        private String id;
        private String name;
        /**
         * Ordering key stored as given, and this class does not handle ties or negative values.
         */
        private int sort;
        private boolean support;
        /**
         * toggle and titleToggle are separate flags, set independently and both false by default.
         */
        private boolean toggle;
        private boolean titleToggle;
        /**
         * Per-card timestamp, independent of the list-level timestamp above.
         */
        private long timeStampItem;

        private String imageUrl;
        /**
         * Width and height are both 0 until set, and dividing one by the other in int arithmetic
         * would then throw ArithmeticException.
         */
        private int imageWidth;
        private int imageHeight;
        private int imageType;
        private String url;
        private int classifyCount;
        /**
         * No check keeps classifyIndex inside 0..classifyCount-1, and both are stored as given.
         */
        private int classifyIndex;

        public int getClassifyCount() {
            return classifyCount;
        }

        public int getClassifyIndex() {
            return classifyIndex;
        }

        public String getId() {
            return id;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public int getImageType() {
            return imageType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public String getName() {
            return name;
        }

        public int getSort() {
            return sort;
        }

        public long getTimeStampItem() {
            return timeStampItem;
        }

        public String getUrl() {
            return url;
        }

        public boolean isSupport() {
            return support;
        }

        public boolean isTitleToggle() {
            return titleToggle;
        }

        public boolean isToggle() {
            return toggle;
        }

        public void setClassifyCount(int classifyCount) {
            this.classifyCount = classifyCount;
        }

        public void setClassifyIndex(int classifyIndex) {
            this.classifyIndex = classifyIndex;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImageType(int imageType) {
            this.imageType = imageType;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setSupport(boolean support) {
            this.support = support;
        }

        public void setTimeStampItem(long timeStampItem) {
            this.timeStampItem = timeStampItem;
        }

        public void setTitleToggle(boolean titleToggle) {
            this.titleToggle = titleToggle;
        }

        public void setToggle(boolean toggle) {
            this.toggle = toggle;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
