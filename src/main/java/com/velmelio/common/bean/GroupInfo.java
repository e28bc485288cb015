package com.velmelio.common.bean;

/**
 * Team information answer (HttpTeam.httpGroupInfos). It is parsed but nothing of it is read yet.
 */
public class GroupInfo {
}
