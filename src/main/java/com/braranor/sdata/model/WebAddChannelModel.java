/*
 * Holds one HashMap keyed by the incoming address, with the replacement address as the value. The
 * map is null until set, and an address with no entry gets null from get.
 */
package com.braranor.sdata.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Maps an address opened from outside to the address to load instead.
 */
public class WebAddChannelModel implements Serializable {
    private HashMap<String, String> maps;

    public HashMap<String, String> getMaps() {
        return maps;
    }

    public void setMaps(HashMap<String, String> maps) {
        this.maps = maps;
    }
}
