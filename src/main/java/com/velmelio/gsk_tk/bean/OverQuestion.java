package com.velmelio.gsk_tk.bean;

import java.io.Serializable;
import java.util.List;

public class OverQuestion implements Serializable{

    /**
     * state : 1
     * list : [{"score":90,"sname":"2018/9/12 10:10:09PM","probability":0,"exist":false,"total_time":2797,"exam_id":"30","item":[{"created_D":"2018/9/7 3:04:10PM","knowledge_D":"八大行星-离太阳最近的行星","knowledgeAim_D":"八大行星-离太阳最近的行星","answered":0,"answered_wrong":0,"lesson_D":1,"big_probability":"100","typeid":0,"analysis":"答案：D  解析：水星离太阳最近.","answered_right":0,"grade_D":6,"content":"1.离太阳最近的行星是（ ）\u000bA.金星         \u000bB.火星      \u000bC.地球       \u000bD.水星","unit_D":6,"id_D":10,"creater_D":"后台","newStandardLevel_D":"C54","level_D":2,"source_D":"知识点精析","probability":[{"A":"0","B":"0","C":"0","D":"100","E":"0","F":"0","pro":"A.金星"}],"state_D":1,"option_content":"A~D"}]},{"score":0,"sname":"2018/9/4 4:13:26PM","probability":0,"exist":false,"total_time":40,"exam_id":"26","item":[{"created_D":"2018/9/7 3:04:10PM","knowledge_D":"八大行星-离太阳最近的行星","knowledgeAim_D":"八大行星-离太阳最近的行星","answered":0,"answered_wrong":0,"lesson_D":1,"big_probability":"100","typeid":0,"analysis":"答案：D  解析：水星离太阳最近.","answered_right":0,"grade_D":6,"content":"1.离太阳最近的行星是（ ）\u000bA.金星         \u000bB.火星      \u000bC.地球       \u000bD.水星","unit_D":6,"id_D":10,"creater_D":"后台","newStandardLevel_D":"C54","level_D":2,"source_D":"知识点精析","probability":[],"state_D":1,"option_content":"A~D"}]}]
     */

    private int state;
    private List<ListBean> list;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable{
        /**
         * score : 90
         * sname : 2018/9/12 10:10:09PM
         * probability : 0
         * exist : false
         * total_time : 2797
         * exam_id : 30
         * item : [{"created_D":"2018/9/7 3:04:10PM","knowledge_D":"八大行星-离太阳最近的行星","knowledgeAim_D":"八大行星-离太阳最近的行星","answered":0,"answered_wrong":0,"lesson_D":1,"big_probability":"100","typeid":0,"analysis":"答案：D  解析：水星离太阳最近.","answered_right":0,"grade_D":6,"content":"1.离太阳最近的行星是（ ）\u000bA.金星         \u000bB.火星      \u000bC.地球       \u000bD.水星","unit_D":6,"id_D":10,"creater_D":"后台","newStandardLevel_D":"C54","level_D":2,"source_D":"知识点精析","probability":[{"A":"0","B":"0","C":"0","D":"100","E":"0","F":"0","pro":"A.金星"}],"state_D":1,"option_content":"A~D"}]
         */

        private int score;
        private String student;
        private String sname;
        private int probability;
        private boolean exist;
        private int total_time;
        private String exam_id;
        private List<ItemBean> item;

        public boolean isExist() {
            return exist;
        }

        public void setExist(boolean exist) {
            this.exist = exist;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getStudent() {
            return student;
        }

        public void setStudent(String student) {
            this.student = student;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public int getProbability() {
            return probability;
        }

        public void setProbability(int probability) {
            this.probability = probability;
        }

        public int getTotal_time() {
            return total_time;
        }

        public void setTotal_time(int total_time) {
            this.total_time = total_time;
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
             * created_D : 2018/9/7 3:04:10PM
             * knowledge_D : 八大行星-离太阳最近的行星
             * knowledgeAim_D : 八大行星-离太阳最近的行星
             * answered : 0
             * answered_wrong : 0
             * lesson_D : 1
             * big_probability : 100
             * typeid : 0
             * analysis : 答案：D  解析：水星离太阳最近.
             * answered_right : 0
             * grade_D : 6
             * content : 1.离太阳最近的行星是（ ）
             A.金星         
             B.火星      
             C.地球       
             D.水星
             * unit_D : 6
             * id_D : 10
             * creater_D : 后台
             * newStandardLevel_D : C54
             * level_D : 2
             * source_D : 知识点精析
             * probability : [{"A":"0","B":"0","C":"0","D":"100","E":"0","F":"0","pro":"A.金星"}]
             * state_D : 1
             * option_content : A~D
             */

            private String created_D;
            private String knowledge_D;
            private String knowledgeAim_D;
            private int answered;
            private int answered_wrong;
            private int lesson_D;
            private String big_probability;
            private int typeid;
            private String analysis;
            private int answered_right;
            private int grade_D;
            private String content;
            private int unit_D;
            private String creater_D;
            private int id_D;
            private String newStandardLevel_D;
            private int level_D;
            private String source_D;
            private int state_D;
            private String option_content;
            private List<ProbabilityBean> probability;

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

            public String getBig_probability() {
                return big_probability;
            }

            public void setBig_probability(String big_probability) {
                this.big_probability = big_probability;
            }

            public int getState_D() {
                return state_D;
            }

            public void setState_D(int state_D) {
                this.state_D = state_D;
            }

            public String getOption_content() {
                return option_content;
            }

            public void setOption_content(String option_content) {
                this.option_content = option_content;
            }

            public List<ProbabilityBean> getProbability() {
                return probability;
            }

            public void setProbability(List<ProbabilityBean> probability) {
                this.probability = probability;
            }

            public static class ProbabilityBean implements Serializable{
                /**
                 * A : 0
                 * B : 0
                 * C : 0
                 * D : 100
                 * E : 0
                 * F : 0
                 * pro : A.金星
                 */

                private String A;
                private String B;
                private String C;
                private String D;
                private String E;
                private String F;
                private String pro;

                public String getA() {
                    return A;
                }

                public void setA(String A) {
                    this.A = A;
                }

                public String getpro() {
                    return pro;
                }

                public void setpro(String pro) {
                }

                public String getB() {
                    return B;
                }

                public void setB(String B) {
                    this.B = B;
                }

                public String getC() {
                    return C;
                }

                public void setC(String C) {
                    this.C = C;
                }

                public String getD() {
                    return D;
                }

                public void setD(String D) {
                    this.D = D;
                }

                public String getE() {
                    return E;
                }

                public void setE(String E) {
                    this.E = E;
                }

                public String getF() {
                    return F;
                }

                public void setF(String F) {
                    this.F = F;
                }
            }
        }
    }
}
