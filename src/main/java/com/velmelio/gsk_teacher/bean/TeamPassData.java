/*
 * Carries four public string lists. Serializing it also needs each assigned list implementation to
 * be serializable.
 */
package com.velmelio.gsk_teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 传递给队别管理页面的数据
 */
public class TeamPassData implements Serializable {
    public List<String> teamNames;
    public List<String> teamAims;
    public List<String> teamSlogans;
    public List<String> teamMusics;
}
