/*
 * Describes one question in detail together with its sub-items, each of which can carry a ProBean
 * of six strings and the student's chosen option and answer. The outer class, SubListBean and
 * ProBean all implement Serializable, so serialising a question also writes its sub-items and
 * their ProBean values, provided the list instance itself is serializable. Every scalar is a
 * String, lists and nested objects stay null until set, and getters return the stored references
 * rather than copies.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; adding,
 * removing or retyping a field changes it, and data written before the change then fails to read
 * back with InvalidClassException.
 */
public class QuestionDetailsInfo  implements Serializable{

    /**
     * created_D and creater_D are two separate fields read by getCreated_D and getCreater_D; the
     * names differ by one letter, so pick the accessor with care.
     */
    private String created_D;
    private String typeid;
    private String level_D;
    private String create_time;
    private String lesson_D;
    private String knowledge_D;
    private String knowledgeAim_D;
    private String analysis;
    private String grade_D;
    /**
     * ROW_ID and id_D are distinct fields, and SubListBean carries its own pair with the same
     * names.
     */
    private String ROW_ID;
    private String unit_D;
    private String source_D;
    private String state_D;
    /**
     * time, status and the other scalars are plain text; numeric use needs parsing and a null
     * check.
     */
    private String time;
    private String R_friend;
    private String R_read;
    /**
     * Lower-case status here is a different field from STATUS in SubListBean, with getStatus and
     * getSTATUS respectively.
     */
    private String status;
    /**
     * Sub-items of this question; null until setSub_list runs, and each element must stay
     * serializable for the whole question to serialise.
     */
    private List<SubListBean> sub_list;

    private String creater_D;
    private String id_D;
    private String newStandardLevel_D;

    /**
     * R_word, R_structure and R_grammar join R_friend and R_read above to form the same five R_
     * fields used in the other beans.
     */
    private String R_word;
    private String R_structure;
    private String R_grammar;
    private String path;

    private String title_type;
    private String content;
    private String score;
    private String update_time;
    /**
     * knowledge_D through knowledge4_D are four independent strings; SubListBean declares the same
     * four, so a question and its sub-items can hold different values.
     */
    private String knowledge2_D;
    private String knowledge3_D;
    private String knowledge4_D;
    private String remarks;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getKnowledge4_D() {
        return knowledge4_D;
    }

    public void setKnowledge4_D(String knowledge4_D) {
        this.knowledge4_D = knowledge4_D;
    }

    public String getKnowledge3_D() {
        return knowledge3_D;
    }

    public void setKnowledge3_D(String knowledge3_D) {
        this.knowledge3_D = knowledge3_D;
    }

    public String getKnowledge2_D() {
        return knowledge2_D;
    }

    public void setKnowledge2_D(String knowledge2_D) {
        this.knowledge2_D = knowledge2_D;
    }

    public String getCreated_D() {
        return created_D;
    }

    public void setCreated_D(String created_D) {
        this.created_D = created_D;
    }
    public String getR_word() {
        return R_word;
    }

    /**
     * The parameter r_word differs from the field R_word only in case, so the bare assignment
     * writes the field; renaming the parameter to R_word would shadow the field and turn the line
     * into a self-assignment that leaves it unchanged.
     */
    public void setR_word(String r_word) {
        R_word = r_word;
    }

    public String getTitle_type() {
        return title_type;
    }

    public void setTitle_type(String title_type) {
        this.title_type = title_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getId_D() {
        return id_D;
    }

    public void setId_D(String id_D) {
        this.id_D = id_D;
    }

    public String getCreater_D() {
        return creater_D;
    }

    public void setCreater_D(String creater_D) {
        this.creater_D = creater_D;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
    public String getNewStandardLevel_D() {
        return newStandardLevel_D;
    }

    public void setNewStandardLevel_D(String newStandardLevel_D) {
        this.newStandardLevel_D = newStandardLevel_D;
    }

    public String getR_grammar() {
        return R_grammar;
    }

    /**
     * Same case-differing parameter as setR_word; the field is R_grammar, the parameter r_grammar.
     */
    public void setR_grammar(String r_grammar) {
        R_grammar = r_grammar;
    }

    public String getR_structure() {
        return R_structure;
    }

    /**
     * Same pattern: the lower-case parameter keeps the bare assignment pointed at the upper-case
     * field.
     */
    public void setR_structure(String r_structure) {
        R_structure = r_structure;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getLevel_D() {
        return level_D;
    }

    public void setLevel_D(String level_D) {
        this.level_D = level_D;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLesson_D() {
        return lesson_D;
    }

    public void setLesson_D(String lesson_D) {
        this.lesson_D = lesson_D;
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

    public String getGrade_D() {
        return grade_D;
    }

    public void setGrade_D(String grade_D) {
        this.grade_D = grade_D;
    }

    public String getROW_ID() {
        return ROW_ID;
    }

    public void setROW_ID(String ROW_ID) {
        this.ROW_ID = ROW_ID;
    }

    public String getUnit_D() {
        return unit_D;
    }

    public void setUnit_D(String unit_D) {
        this.unit_D = unit_D;
    }

    public String getSource_D() {
        return source_D;
    }

    public void setSource_D(String source_D) {
        this.source_D = source_D;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getState_D() {
        return state_D;
    }

    public void setState_D(String state_D) {
        this.state_D = state_D;
    }

    public String getR_friend() {
        return R_friend;
    }

    /**
     * Same pattern as setR_word, for R_friend.
     */
    public void setR_friend(String r_friend) {
        R_friend = r_friend;
    }

    public String getR_read() {
        return R_read;
    }

    /**
     * Same pattern as setR_word, for R_read.
     */
    public void setR_read(String r_read) {
        R_read = r_read;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so edits through it change this question.
     */
    public List<SubListBean> getSub_list() {
        return sub_list;
    }

    /**
     * Keeps the caller's list reference as is; a later change by the caller is seen here.
     */
    public void setSub_list(List<SubListBean> sub_list) {
        this.sub_list = sub_list;
    }

    /**
     * One sub-item of a question. It is static and Serializable, and it holds the question data
     * together with the student's response fields.
     */
    public static class SubListBean implements Serializable{

        private String R_word;
        private String title;

        /**
         * Upper-case STATUS, read through getSTATUS; it is unrelated to the outer class's status
         * field.
         */
        private String STATUS;
        private String id_D;
        private String option;
        private String score;
        /**
         * yes_pro is a plain String and pro a ProBean; both stay null until their setters run.
         */
        private String yes_pro;
        private ProBean pro;
        /**
         * student_option and student_answer are separate from option and from each other, and each
         * is set on its own.
         */
        private String student_option;
        private String student_answer;
        private String knowledge2_D;
        private String knowledge3_D;
        private String knowledge4_D;
        private String update_time;
        private String R_grammar;
        private String R_structure;
        private String typeid;
        private String create_time;
        private String knowledge_D;
        private String ROW_ID;
        private String difficulty;
        private String time;
        private String R_friend;
        private String R_read;
        /**
         * number is text, so ordering by it puts "10" before "9" unless the caller parses it.
         */
        private String number;
        /**
         * A list of strings; null until setList runs.
         */
        private List<String> list;

        public String getStudent_option() {
            return student_option;
        }

        public void setStudent_option(String student_option) {
            this.student_option = student_option;
        }

        public String getStudent_answer() {
            return student_answer;
        }

        public void setStudent_answer(String student_answer) {
            this.student_answer = student_answer;
        }

        public String getKnowledge4_D() {
            return knowledge4_D;
        }

        public void setKnowledge4_D(String knowledge4_D) {
            this.knowledge4_D = knowledge4_D;
        }

        public String getKnowledge3_D() {
            return knowledge3_D;
        }

        public void setKnowledge3_D(String knowledge3_D) {
            this.knowledge3_D = knowledge3_D;
        }

        public String getKnowledge2_D() {
            return knowledge2_D;
        }

        public void setKnowledge2_D(String knowledge2_D) {
            this.knowledge2_D = knowledge2_D;
        }

        public String getR_word() {
            return R_word;
        }

        /**
         * Same case-differing parameter as the outer setR_word, so the bare assignment reaches the
         * field.
         */
        public void setR_word(String r_word) {
            R_word = r_word;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId_D() {
            return id_D;
        }

        public void setId_D(String id_D) {
            this.id_D = id_D;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }
        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
        public String getR_grammar() {
            return R_grammar;
        }

        /**
         * Lower-case parameter, upper-case field; keep them different or add this.
         */
        public void setR_grammar(String r_grammar) {
            R_grammar = r_grammar;
        }

        public String getR_structure() {
            return R_structure;
        }

        public void setR_structure(String r_structure) {
            R_structure = r_structure;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }
        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
        public String getKnowledge_D() {
            return knowledge_D;
        }

        public void setKnowledge_D(String knowledge_D) {
            this.knowledge_D = knowledge_D;
        }

        public String getROW_ID() {
            return ROW_ID;
        }

        public void setROW_ID(String ROW_ID) {
            this.ROW_ID = ROW_ID;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(String difficulty) {
            this.difficulty = difficulty;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getR_friend() {
            return R_friend;
        }

        public void setR_friend(String r_friend) {
            R_friend = r_friend;
        }

        public String getR_read() {
            return R_read;
        }

        public void setR_read(String r_read) {
            R_read = r_read;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public String getYes_pro() {
            return yes_pro;
        }

        public void setYes_pro(String yes_pro) {
            this.yes_pro = yes_pro;
        }

        /**
         * Returns the stored ProBean itself, so setting its fields changes this sub-item.
         */
        public ProBean getPro() {
            return pro;
        }

        public void setPro(ProBean pro) {
            this.pro = pro;
        }

        /**
         * Returns the stored list reference, not a copy.
         */
        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }


        /**
         * Six string fields named A to F, each with its own getter and setter and no other logic;
         * Serializable so it can be written out inside SubListBean.
         */
        public static class ProBean implements Serializable{

            /**
             * Each field starts null and stays so until its setter runs.
             */
            private String A;
            private String B;
            private String C;
            private String D;
            private String E;
            private String F;

            public String getA() {
                return A;
            }

            /**
             * The parameter A shadows the field, so this. is required; the same holds for each
             * setter below.
             */
            public void setA(String A) {
                this.A = A;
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
