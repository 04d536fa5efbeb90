package com.galdetor.supplier.homepage.bean;

/**
 * One notice of the home page notice pager (N0001), as received.
 */
public class NoticeBean {

    /**
     * 公告内容, the notice text.
     */
    private String desc;

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "NoticeBean{" +
                "desc='" + desc + '\'' +
                '}';
    }
}
