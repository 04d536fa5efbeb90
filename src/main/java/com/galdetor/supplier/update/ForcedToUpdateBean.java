package com.galdetor.supplier.update;

import java.io.Serializable;

/**
 * The latest app version as received (V0001); passed to UpdateVersionDialogFragment in its
 * arguments.
 */
public class ForcedToUpdateBean implements Serializable {

    /**
     * Fixed UID, so a stored copy still reads back while the field list stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 版本号, the version code as an integer string.
     */
    private String versionCode;
    /**
     * 版本名称, the version name.
     */
    private String versionName;
    /**
     * 是否强制更新: "1" forced.
     */
    private String isupdate;
    /**
     * 提示标题, dialog title.
     */
    private String title;
    /**
     * 更新说明, what the version brings.
     */
    private String msg;
    /**
     * 下载地址, download URL of the package.
     */
    private String url;

    /**
     * Every value is a raw string. No getter parses or checks it, so callers must handle null and
     * parse versionCode before comparing.
     */
    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getIsupdate() {
        return isupdate;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Prints every field, the URL included.
     */
    @Override
    public String toString() {
        return "ForcedToUpdateBean{" +
                "versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", isupdate='" + isupdate + '\'' +
                ", title='" + title + '\'' +
                ", msg='" + msg + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
