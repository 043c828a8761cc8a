/*
 * Adds a toggle, an interval in days, a maximum show count and a list of RecommendConfBean items
 * to the BaseModel status fields, all stored without checks.
 */
package com.braranor.sdata.model;

import com.braranor.sdata.db.RecommendConfBean;

import java.util.List;

public class RecommendConfModel extends BaseModel {
    private boolean toggle;
    /**
     * Both ints default to 0 and accept negatives, and no code here clamps them or relates them to
     * each other.
     */
    private int intervalDays;
    private int maxShowTimes;
    private List<RecommendConfBean> recommendationList;

    public int getIntervalDays() {
        return intervalDays;
    }

    public int getMaxShowTimes() {
        return maxShowTimes;
    }

    public List<RecommendConfBean> getRecommendationList() {
        return recommendationList;
    }

    public boolean isToggle() {
        return toggle;
    }

    public void setIntervalDays(int intervalDays) {
        this.intervalDays = intervalDays;
    }

    public void setMaxShowTimes(int maxShowTimes) {
        this.maxShowTimes = maxShowTimes;
    }

    public void setRecommendationList(List<RecommendConfBean> recommendationList) {
        this.recommendationList = recommendationList;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }
}
