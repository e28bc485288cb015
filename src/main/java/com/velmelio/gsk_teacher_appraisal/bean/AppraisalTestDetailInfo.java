/*
 * Models one appraisal test as a three-level tree: the test record, its list_work entries, and
 * each entry's sub_list items. Every scalar, including score, amount, time and difficulty, is kept
 * as a String, so callers that compute with them must parse the text and handle null or
 * non-numeric values. The lists stay null until their setters run. Getters hand back the stored
 * list itself, so changes made through a returned list show up in the bean. Unlike
 * QuestionDetailsInfo and ScoreInfo, none of these three classes implements Serializable.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

import java.util.List;

/**
 * Top level of the tree; every field is private and reached only through the getter and setter
 * pairs below.
 */
public class AppraisalTestDetailInfo {

    /**
     * Identifier of the test record, held as text; ScoreInfo.DataBean keeps a field of the same
     * name as an int instead.
     */
    private String ROW_ID;
    private String tag;
    /**
     * score, amount, time and difficulty are plain strings, so a value such as "100" must be
     * parsed before any sum or comparison, and Integer.parseInt on null or non-numeric text throws
     * NumberFormatException.
     */
    private String score;
    private String amount;
    private String time;
    private String difficulty;
    private String create_time;
    /**
     * Work entries of this test; null until setList_work runs, so check for null before iterating.
     */
    private List<ListWorkBean> list_work;

    public String getROW_ID() {
        return ROW_ID;
    }

    public void setROW_ID(String ROW_ID) {
        this.ROW_ID = ROW_ID;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Returns the stored list reference, not a copy, so adding or removing entries through it
     * changes this bean.
     */
    public List<ListWorkBean> getList_work() {
        return list_work;
    }

    /**
     * Keeps the caller's list reference; later changes the caller makes to that list are visible
     * through this bean.
     */
    public void setList_work(List<ListWorkBean> list_work) {
        this.list_work = list_work;
    }

    /**
     * One work item of the test. Being static, it can be built without an enclosing
     * AppraisalTestDetailInfo and holds no reference to one.
     */
    public static class ListWorkBean {

        /**
         * Fields ending in _D are strings kept under their exact names; none is parsed or checked
         * here.
         */
        private String id_D;
        private String typeid;
        private String title_type;
        private String analysis;
        private String newStandardLevel_D;
        private String knowledgeAim_D;
        private String grade_D;
        private String unit_D;
        private String lesson_D;
        private String level_D;
        private String source_D;
        private String state_D;
        private String knowledge_D;
        private String knowledge2_D;
        /**
         * The five R_ fields (word, structure, grammar, read, friend) recur in SubListBean and, in
         * lower case as r_ fields, in CommitAnswerInfo.
         */
        private String R_word;
        private String R_structure;
        private String R_grammar;
        private String R_read;
        private String R_friend;
        private String remarks;
        /**
         * time and score here belong to the work item and are separate from the test-level fields
         * of the same names in the outer class.
         */
        private String time;
        private String score;
        /**
         * Sub-items of this work entry; null until setSub_list runs.
         */
        private List<SubListBean> sub_list;

        public String getId_D() {
            return id_D;
        }

        public void setId_D(String id_D) {
            this.id_D = id_D;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }

        public String getTitle_type() {
            return title_type;
        }

        public void setTitle_type(String title_type) {
            this.title_type = title_type;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public String getNewStandardLevel_D() {
            return newStandardLevel_D;
        }

        public void setNewStandardLevel_D(String newStandardLevel_D) {
            this.newStandardLevel_D = newStandardLevel_D;
        }

        public String getKnowledgeAim_D() {
            return knowledgeAim_D;
        }

        public void setKnowledgeAim_D(String knowledgeAim_D) {
            this.knowledgeAim_D = knowledgeAim_D;
        }

        public String getGrade_D() {
            return grade_D;
        }

        public void setGrade_D(String grade_D) {
            this.grade_D = grade_D;
        }

        public String getUnit_D() {
            return unit_D;
        }

        public void setUnit_D(String unit_D) {
            this.unit_D = unit_D;
        }

        public String getLesson_D() {
            return lesson_D;
        }

        public void setLesson_D(String lesson_D) {
            this.lesson_D = lesson_D;
        }

        public String getLevel_D() {
            return level_D;
        }

        public void setLevel_D(String level_D) {
            this.level_D = level_D;
        }

        public String getSource_D() {
            return source_D;
        }

        public void setSource_D(String source_D) {
            this.source_D = source_D;
        }

        public String getState_D() {
            return state_D;
        }

        public void setState_D(String state_D) {
            this.state_D = state_D;
        }

        public String getKnowledge_D() {
            return knowledge_D;
        }

        public void setKnowledge_D(String knowledge_D) {
            this.knowledge_D = knowledge_D;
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
         * The parameter has the same name as the field, so this. is needed; without it the line
         * would assign the parameter to itself and the field would stay null.
         */
        public void setR_word(String R_word) {
            this.R_word = R_word;
        }

        public String getR_structure() {
            return R_structure;
        }

        public void setR_structure(String R_structure) {
            this.R_structure = R_structure;
        }

        public String getR_grammar() {
            return R_grammar;
        }

        public void setR_grammar(String R_grammar) {
            this.R_grammar = R_grammar;
        }

        public String getR_read() {
            return R_read;
        }

        public void setR_read(String R_read) {
            this.R_read = R_read;
        }

        public String getR_friend() {
            return R_friend;
        }

        public void setR_friend(String R_friend) {
            this.R_friend = R_friend;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        /**
         * Returns the stored sub-item list itself, so edits through it reach this work item.
         */
        public List<SubListBean> getSub_list() {
            return sub_list;
        }

        /**
         * Stores the given list reference as is; passing null leaves the work item without
         * sub-items.
         */
        public void setSub_list(List<SubListBean> sub_list) {
            this.sub_list = sub_list;
        }

        /**
         * Innermost level: one numbered sub-item of a work entry, also static and independent of
         * any enclosing instance.
         */
        public static class SubListBean {

            /**
             * number is a String, so sorting sub-items by it compares text, where "10" comes
             * before "9", unless the caller parses it first.
             */
            private String number;
            private String title;
            private String option;
            private String time;
            private String score;
            /**
             * A sub-item carries its own knowledge and R_ fields, so its values can differ from
             * those on its parent work item.
             */
            private String knowledge_D;
            private String knowledge2_D;
            private String R_word;
            private String R_structure;
            private String R_grammar;
            private String R_read;
            private String R_friend;
            /**
             * Difficulty of this sub-item alone; the outer test keeps a separate difficulty field.
             */
            private String difficulty;
            /**
             * A list of strings with no structure imposed here; null until setList runs.
             */
            private List<String> list;

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getOption() {
                return option;
            }

            public void setOption(String option) {
                this.option = option;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getKnowledge_D() {
                return knowledge_D;
            }

            public void setKnowledge_D(String knowledge_D) {
                this.knowledge_D = knowledge_D;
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

            public void setR_word(String R_word) {
                this.R_word = R_word;
            }

            public String getR_structure() {
                return R_structure;
            }

            public void setR_structure(String R_structure) {
                this.R_structure = R_structure;
            }

            public String getR_grammar() {
                return R_grammar;
            }

            public void setR_grammar(String R_grammar) {
                this.R_grammar = R_grammar;
            }

            public String getR_read() {
                return R_read;
            }

            public void setR_read(String R_read) {
                this.R_read = R_read;
            }

            public String getR_friend() {
                return R_friend;
            }

            /**
             * The parameter shadows the field, so this. is what makes the assignment reach the
             * field.
             */
            public void setR_friend(String R_friend) {
                this.R_friend = R_friend;
            }

            public String getDifficulty() {
                return difficulty;
            }

            public void setDifficulty(String difficulty) {
                this.difficulty = difficulty;
            }

            /**
             * Returns the stored list reference, not a copy.
             */
            public List<String> getList() {
                return list;
            }

            /**
             * Stores the caller's list; later changes to it show up here.
             */
            public void setList(List<String> list) {
                this.list = list;
            }
        }
    }
}
