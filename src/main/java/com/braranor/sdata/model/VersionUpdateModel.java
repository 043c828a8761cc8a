/*
 * Holds the offered version as an int code and a display name, together with its download address,
 * an on/off toggle and check_freq. Numbers start at 0, the flag at false and strings at null until
 * set. version_code is an int, so two versions can be ordered numerically, while version_name is
 * only text.
 */
package com.braranor.sdata.model;

/**
 * Latest version on offer; check_freq is the number of days between automatic checks.
 */
public class VersionUpdateModel {
    private String download_url;
    private int version_code;
    private String version_name;
    private boolean toggle;
    private int check_freq;

    public int getCheck_freq() {
        return check_freq;
    }

    public String getDownload_url() {
        return download_url;
    }

    public boolean isToggle() {
        return toggle;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setCheck_freq(int check_freq) {
        this.check_freq = check_freq;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
