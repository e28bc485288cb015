/*
 * Models a word-practice payload as a three-level tree: a state string and one DataBean. That
 * DataBean's question_list holds QuestionListBean entries, and each entry may carry a jpglist of
 * JpglistBean picture holders. Every level is a plain holder with a getter and setter for each
 * private field and no logic. Callers walk down with getData(), getQuestion_list() and
 * getJpglist(), checking each step for null because nothing is initialized. The getters return the
 * stored list objects themselves, so changes made through a returned list show up in the bean.
 */
package com.velmelio.student.bean;

import java.util.List;

public class CloneWordPrepareInfo {

    /**
     * Null until setData is called; getData returns it as stored, with no default.
     */
    private DataBean data;
    private String state;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class DataBean {

        private String test_type_id;
        private String lesson;
        /**
         * Stored independently of question_list; nothing here keeps listsize equal to
         * question_list.size(), so the two can disagree if they are set separately.
         */
        private int listsize;
        private String userid;
        /**
         * May be null or empty; each element describes one practice item.
         */
        private List<QuestionListBean> question_list;

        public String getTest_type_id() {
            return test_type_id;
        }

        public void setTest_type_id(String test_type_id) {
            this.test_type_id = test_type_id;
        }

        public String getLesson() {
            return lesson;
        }

        public void setLesson(String lesson) {
            this.lesson = lesson;
        }

        public int getListsize() {
            return listsize;
        }

        public void setListsize(int listsize) {
            this.listsize = listsize;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public List<QuestionListBean> getQuestion_list() {
            return question_list;
        }

        public void setQuestion_list(List<QuestionListBean> question_list) {
            this.question_list = question_list;
        }

        /**
         * One practice item: text and sound Strings, three int fields and an optional picture
         * list.
         */
        public static class QuestionListBean {

            private String text;
            private String wordname;
            private String phonetic;
            private String example;
            private String bigtitle;
            private String sound;
            /**
             * title is an int while bigtitle is a String, so the two cannot be compared or
             * displayed the same way.
             */
            private int title;
            private String example_t;
            private int collection;
            private int titletype;
            private String wordpic;
            /**
             * examplesound_t pairs with example_t in naming, as examplesound pairs with example;
             * each is a separate String set only by its own setter.
             */
            private String examplesound_t;
            private String examplesound;
            /**
             * Null until setJpglist; each element wraps a single picture String.
             */
            private List<JpglistBean> jpglist;

            public String getExamplesound_t() {
                return examplesound_t;
            }

            public void setExamplesound_t(String examplesound_t) {
                this.examplesound_t = examplesound_t;
            }

            public String getExample_t() {
                return example_t;
            }

            public void setExample_t(String example_t) {
                this.example_t = example_t;
            }

            public String getBigtitle() {
                return bigtitle;
            }

            public void setBigtitle(String bigtitle) {
                this.bigtitle = bigtitle;
            }

            public String getPhonetic() {
                return phonetic;
            }

            public void setPhonetic(String phonetic) {
                this.phonetic = phonetic;
            }

            public int getTitletype() {
                return titletype;
            }

            public void setTitletype(int titletype) {
                this.titletype = titletype;
            }


            public String getWordpic() {
                return wordpic;
            }

            public void setWordpic(String wordpic) {
                this.wordpic = wordpic;
            }

            public String getSound() {
                return sound;
            }

            public void setSound(String sound) {
                this.sound = sound;
            }

            public String getWordname() {
                return wordname;
            }

            public void setWordname(String wordname) {
                this.wordname = wordname;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getCollection() {
                return collection;
            }

            public void setCollection(int collection) {
                this.collection = collection;
            }

            public int getTitle() {
                return title;
            }

            public void setTitle(int title) {
                this.title = title;
            }

            public String getExamplesound() {
                return examplesound;
            }

            public void setExamplesound(String examplesound) {
                this.examplesound = examplesound;
            }

            public String getExample() {
                return example;
            }

            public void setExample(String example) {
                this.example = example;
            }

            public List<JpglistBean> getJpglist() {
                return jpglist;
            }

            public void setJpglist(List<JpglistBean> jpglist) {
                this.jpglist = jpglist;
            }

            /**
             * Innermost level: holds one picture String and nothing else.
             */
            public static class JpglistBean {

                private String picture;

                public String getPicture() {
                    return picture;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }
            }
        }
    }
}
