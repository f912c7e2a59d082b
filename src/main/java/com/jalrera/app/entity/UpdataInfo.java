package com.jalrera.app.entity;

/**
 * The update check's version.xml: versioncode (a number as text, compared with the installed
 * versionCode), upgrade_state ("1" = forced update), description, url of the apk.
 */
public class UpdataInfo {
    /**
     * Parse this as an integer before comparing it with versionCode. As strings, "10" sorts before
     * "9".
     */
    private String versioncode;
    /**
     * Test with "1".equals(...), so a missing value doesn't throw.
     */
    private String upgrade_state;
    private String description;
    private String url;

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getUpgrade_state() {
        return upgrade_state;
    }

    public void setUpgrade_state(String upgrade_state) {
        this.upgrade_state = upgrade_state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
