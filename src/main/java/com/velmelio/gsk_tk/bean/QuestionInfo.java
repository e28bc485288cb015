package com.velmelio.gsk_tk.bean;

import java.io.Serializable;
import java.util.List;

public class QuestionInfo implements Serializable{

    /**
     * state : 1
     * list : {"exam_id":"32","item":[{"created_D":"2017-05-17","knowledge_D":"有理数的乘方","knowledgeAim_D":"了解有理数乘方的意义","answered":0,"answered_wrong":0,"lesson_D":4,"analysis":"几个相同因数的积的形式叫做乘方；底数：相同因数；幂：几个相同因数的积；指数:几个相同因数相乘的次数，1的任何次幂的都是1.-2的平方是4","unit_D":4,"answered_right":0,"grade_D":5,"content":"1.下列各式中相同因数有3个的是（ ）\u000bA.﹣33   \u000bB.(﹣3)3    \u000bC.(﹣3)5     \u000bD.33","id_D":6,"creater_D":"后台","newStandardLevel_D":"C51","level_D":1,"source_D":"知识点精析","state_D":1}]}
     */

    private int state;
    private ListBean list;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean implements Serializable{
        /**
         * exam_id : 32
         * item : [{"created_D":"2017-05-17","knowledge_D":"有理数的乘方","knowledgeAim_D":"了解有理数乘方的意义","answered":0,"answered_wrong":0,"lesson_D":4,"analysis":"几个相同因数的积的形式叫做乘方；底数：相同因数；幂：几个相同因数的积；指数:几个相同因数相乘的次数，1的任何次幂的都是1.-2的平方是4","unit_D":4,"answered_right":0,"grade_D":5,"content":"1.下列各式中相同因数有3个的是（ ）\u000bA.﹣33   \u000bB.(﹣3)3    \u000bC.(﹣3)5     \u000bD.33","id_D":6,"creater_D":"后台","newStandardLevel_D":"C51","level_D":1,"source_D":"知识点精析","state_D":1}]
         */

        private String student;
        private String exam_id;
        private List<ItemBean> item;

        public String getStudent() {
            return student;
        }

        public void setStudent(String student) {
            this.student = student;
        }

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }

        public List<ItemBean> getItem() {
            return item;
        }

        public void setItem(List<ItemBean> item) {
            this.item = item;
        }

        public static class ItemBean implements Serializable{
            /**
             * created_D : 2017-05-17
             * knowledge_D : 有理数的乘方
             * knowledgeAim_D : 了解有理数乘方的意义
             * answered : 0
             * answered_wrong : 0
             * lesson_D : 4
             * analysis : 几个相同因数的积的形式叫做乘方；底数：相同因数；幂：几个相同因数的积；指数:几个相同因数相乘的次数，1的任何次幂的都是1.-2的平方是4
             * unit_D : 4
             * answered_right : 0
             * grade_D : 5
             * content : 1.下列各式中相同因数有3个的是（ ）
             A.﹣33   
             B.(﹣3)3    
             C.(﹣3)5     
             D.33
             * id_D : 6
             * creater_D : 后台
             * newStandardLevel_D : C51
             * level_D : 1
             * source_D : 知识点精析
             * state_D : 1
             */

            private String created_D;
            private String knowledge_D;
            private String knowledgeAim_D;
            private int answered;
            private int answered_wrong;
            private int lesson_D;
            private String analysis;
            private int unit_D;
            private int answered_right;
            private int grade_D;
            private String content;
            private int id_D;
            private String creater_D;
            private String newStandardLevel_D;
            private int level_D;
            private String source_D;
            private int state_D;
            private int typeid;

            public int getLevel_D() {
                return level_D;
            }

            public void setLevel_D(int level_D) {
                this.level_D = level_D;
            }

            public int getAnswered_wrong() {
                return answered_wrong;
            }

            public void setAnswered_wrong(int answered_wrong) {
                this.answered_wrong = answered_wrong;
            }

            public int getAnswered() {
                return answered;
            }

            public void setAnswered(int answered) {
                this.answered = answered;
            }

            public int getAnswered_right() {
                return answered_right;
            }

            public void setAnswered_right(int answered_right) {
                this.answered_right = answered_right;
            }

            public int getLesson_D() {
                return lesson_D;
            }

            public void setLesson_D(int lesson_D) {
                this.lesson_D = lesson_D;
            }

            public String getCreated_D() {
                return created_D;
            }

            public void setCreated_D(String created_D) {
                this.created_D = created_D;
            }

            public String getKnowledge_D() {
                return knowledge_D;
            }

            public void setKnowledge_D(String knowledge_D) {
                this.knowledge_D = knowledge_D;
            }

            public String getKnowledgeAim_D() {
                return knowledgeAim_D;
            }

            public void setKnowledgeAim_D(String knowledgeAim_D) {
                this.knowledgeAim_D = knowledgeAim_D;
            }

            public String getAnalysis() {
                return analysis;
            }

            public void setAnalysis(String analysis) {
                this.analysis = analysis;
            }

            public int getGrade_D() {
                return grade_D;
            }

            public void setGrade_D(int grade_D) {
                this.grade_D = grade_D;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getUnit_D() {
                return unit_D;
            }

            public void setUnit_D(int unit_D) {
                this.unit_D = unit_D;
            }

            public int getId_D() {
                return id_D;
            }

            public void setId_D(int id_D) {
                this.id_D = id_D;
            }

            public String getCreater_D() {
                return creater_D;
            }

            public void setCreater_D(String creater_D) {
                this.creater_D = creater_D;
            }

            public String getNewStandardLevel_D() {
                return newStandardLevel_D;
            }

            public void setNewStandardLevel_D(String newStandardLevel_D) {
                this.newStandardLevel_D = newStandardLevel_D;
            }

            public String getSource_D() {
                return source_D;
            }

            public void setSource_D(String source_D) {
                this.source_D = source_D;
            }

            public int getTypeid() {
                return typeid;
            }

            public void setTypeid(int typeid) {
                this.typeid = typeid;
            }

            public int getState_D() {
                return state_D;
            }

            public void setState_D(int state_D) {
                this.state_D = state_D;
            }
        }
    }
}
