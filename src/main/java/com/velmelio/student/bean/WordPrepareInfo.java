/*
 * Models the data for the phonetics preparation screen: a state string wrapping a lesson record,
 * which holds a list of word questions, each with its sounds, example texts and a list of
 * pictures. Every nested class implements Serializable, so the whole tree can be written with Java
 * serialization; a non-serializable member anywhere in the tree would make that write throw
 * NotSerializableException. The one view-side value, an animation interpolator per question, is
 * transient and so never crosses that boundary.
 */
package com.velmelio.student.bean;

import android.animation.TimeInterpolator;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：音标 准备界面数据
 */

public class WordPrepareInfo implements Serializable {
    /**
     * data : {"lesson":"test03","listsize":2,"userid":"","question_list":[{"example_t":"bus","examplesound_t":"2018071915201531982829.mp3","bigtitle":"music","phonetic":"","titletype":0,"sound":"2018071914371532152619.mp3","wordname":"测试打开","text":"","collection":0,"title":0,"example":"公共汽车","examplesound":"2018051718071526551669.mp3","jpglist":[],"stu_sizi":0},{"example_t":"dog","examplesound_t":"2018071915201531982975.mp3","bigtitle":"music","phonetic":"[bʌs]","titletype":0,"sound":"2018072010001532052036.mp3","wordname":"公共汽车","text":"","collection":0,"title":0,"example":"小狗","examplesound":"2018052319091527073773.MP3","jpglist":[],"stu_sizi":0}]}
     * state : 1
     */

    private DataBean data;
    /**
     * state is text; in the sample it reads 1, so it is compared as a string.
     */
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

    /**
     * Static nested class, so a mapper or deserializer can build it without an outer
     * WordPrepareInfo; it must stay Serializable because the outer data field refers to it.
     */
    public static class DataBean implements Serializable {
        /**
         * lesson : test03
         * listsize : 2
         * userid :
         * question_list : [{"example_t":"bus","examplesound_t":"2018071915201531982829.mp3","bigtitle":"music","phonetic":"","titletype":0,"sound":"2018071914371532152619.mp3","wordname":"测试打开","text":"","collection":0,"title":0,"example":"公共汽车","examplesound":"2018051718071526551669.mp3","jpglist":[],"stu_sizi":0},{"example_t":"dog","examplesound_t":"2018071915201531982975.mp3","bigtitle":"music","phonetic":"[bʌs]","titletype":0,"sound":"2018072010001532052036.mp3","wordname":"公共汽车","text":"","collection":0,"title":0,"example":"小狗","examplesound":"2018052319091527073773.MP3","jpglist":[],"stu_sizi":0}]
         */

        private String lesson;
        /**
         * listsize is a separate value from the question list, and nothing here keeps it equal to
         * question_list.size(); in the sample both are 2 only because the reply says so.
         */
        private int listsize;
        private String userid;
        /**
         * The list is serialized with the bean, so the List assigned here must itself be a
         * serializable implementation such as ArrayList.
         */
        private List<QuestionListBean> question_list;

        /**
         * Not part of the sample reply; it stays null unless the reply or a caller sets it.
         */
        private String test_type_id;//老师出题的type_id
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
         * One word question. Its int fields default to 0 and its String fields to null when the
         * reply leaves them out, while the sample sends empty strings for phonetic and text, so
         * code must handle both null and empty.
         */
        public static class QuestionListBean implements Serializable {
            /**
             * example_t : bus
             * examplesound_t : 2018071915201531982829.mp3
             * bigtitle : music
             * phonetic :
             * titletype : 0
             * sound : 2018071914371532152619.mp3
             * wordname : 测试打开
             * text :
             * collection : 0
             * title : 0
             * example : 公共汽车
             * examplesound : 2018051718071526551669.mp3
             * jpglist : []
             * stu_sizi : 0
             */


            //设置可以滑动滑动
            private transient TimeInterpolator interpolator;
            /**
             * The interpolator field is transient, so after a Java serialization round trip this
             * returns null and the screen must set a new interpolator before animating.
             * TimeInterpolator does not extend Serializable, so without transient, writing a
             * question that holds one would throw.
             */
            public TimeInterpolator getInterpolator() {
                return interpolator;
            }
            public void setInterpolator(TimeInterpolator interpolator) {
                this.interpolator = interpolator;
            }


            /**
             * stu_sizi, titletype, collection and title are ints, and all four are 0 in both
             * sample questions.
             */
            private int stu_sizi;
            private String example_t;
            private String examplesound_t;
            private String bigtitle;
            private String phonetic;
            private int titletype;
            private String sound;
            private String wordname;
            private String text;
            private int collection;
            private int title;
            private String example;
            private String examplesound;
            /**
             * jpglist is an empty array in both sample questions, so getJpglist may return an
             * empty list, or null if the key is absent.
             */
            private List<JpglistBean> jpglist;
            /**
             * wordpic has no key in the sample reply, so it is null unless set elsewhere.
             */
            private String wordpic;


            public int getStu_sizi() {
                return stu_sizi;
            }

            public void setStu_sizi(int stu_sizi) {
                this.stu_sizi = stu_sizi;
            }


            public String getExample_t() {
                return example_t;
            }

            public void setExample_t(String example_t) {
                this.example_t = example_t;
            }

            public String getExamplesound_t() {
                return examplesound_t;
            }

            public void setExamplesound_t(String examplesound_t) {
                this.examplesound_t = examplesound_t;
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
             * Holds one picture entry and keeps only the picture string; it is Serializable so a
             * question's picture list can be serialized with it.
             */
            public static class JpglistBean implements Serializable {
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
