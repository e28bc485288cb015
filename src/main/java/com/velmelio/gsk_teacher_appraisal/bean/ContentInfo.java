/*
 * Holds five strings. The no-argument constructor leaves all of them null; the other assigns them
 * in declaration order, so swapped arguments of the same type still compile.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

public class ContentInfo {

    public String zsd;
    public String ts;
    public String ddrs;
    public String qbzql;
    public String qxzql;

    public ContentInfo() {
    }

    public ContentInfo(String zsd, String ts, String ddrs, String qbzql, String qxzql) {
        this.zsd = zsd;
        this.ts = ts;
        this.ddrs = ddrs;
        this.qbzql = qbzql;
        this.qxzql = qxzql;
    }
}
