/*
 * Base list item holding a display name and an int type tag; the four constants are the tag values
 * that subclasses and callers store in dataType. Both fields are public as well as reachable
 * through getters and setters.
 */
package com.braranor.sview.util.databean;

public class BaseDataBean {

    public static final int DATA_TYPE_NEWS = 1;

    public static final int DATA_TYPE_ADS = 2;

    public static final int DATA_TYPE_SHOW = 3;

    public static final int DATA_TYPE_GAMES = 4;

    public String displayName;

    public int dataType;

    /**
     * Leaves displayName null and dataType 0, a value that matches none of the type constants
     * until one is set.
     */
    public BaseDataBean(){

    }

    public BaseDataBean(String displayName, int dataType){
        this.displayName = displayName;
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
