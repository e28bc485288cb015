/*
 * Maps the team answer for one class: the class's details and its teams, each with its number,
 * name, icon number, slogan, aim, music and member list. The outer class and both nested classes
 * implement Serializable, so a whole answer or a single team can be put into an Intent or Bundle
 * as an extra. StudentInfo, which each team holds, must itself be Serializable for a team with
 * members to be written.
 */
package com.velmelio.gsk_teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Nce2KjMsg type 7: one class with its teams and their members; status "1" is success.
 */
public class TeamInfo implements Serializable {
    private String status;
    private ClassinfoBean classinfo;
    private List<TeamsinfoBean> teamsinfo;

    public String getStatus() {
        return status;
    }

    public ClassinfoBean getClassinfo() {
        return classinfo;
    }

    public List<TeamsinfoBean> getTeamsinfo() {
        return teamsinfo;
    }

    public static class ClassinfoBean implements Serializable {
        private String id;
        private String classnum;
        private String name;
        private String icon;

        public String getId() {
            return id;
        }

        public String getClassnum() {
            return classnum;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }

    public static class TeamsinfoBean implements Serializable {
        private String id;
        /**
         * classnum repeats the class's number on each team, so a team taken alone still tells
         * which class it belongs to.
         */
        private String classnum;
        private String teamnum;
        private String name;
        /**
         * The team icon is an int, unlike the class icon, which is a String.
         */
        private int icon;
        private String slogan;
        private String aim;
        private String music;
        private List<StudentInfo> studentsinfo;

        public String getId() {
            return id;
        }

        public String getClassnum() {
            return classnum;
        }

        public String getTeamnum() {
            return teamnum;
        }

        public String getName() {
            return name;
        }

        public int getIcon() {
            return icon;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getAim() {
            return aim;
        }

        public String getMusic() {
            return music;
        }

        public List<StudentInfo> getStudentsinfo() {
            return studentsinfo;
        }
    }
}
