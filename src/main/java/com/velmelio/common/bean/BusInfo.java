package com.velmelio.common.bean;

/**
 * The one event object passed through EventBus between screens. Each sender fills only the
 * fields its receivers read; the constructors split their arguments as the receivers expect:
 * a lone String is a page-scroll signal (read back from {@link #vpScoll}), a lone int is the
 * money just spent (read back from {@link #useMoney}), and (String, int[, String]) is a message
 * with a position and an optional answer (read back from {@link #msg}, {@link #pos} /
 * {@link #getPos()} and {@link #answerFlag}).
 */
public class BusInfo {

    /** Message text that tells the receivers which event this is. */
    public String msg;
    /** Page-scroll / finish signal. */
    public String vpScoll;
    /** Position of the item the event is about. */
    public int pos;
    /** Answer (or other text value) chosen at {@link #pos}. */
    public String answerFlag;
    /** Money used on a purchase in the depot. */
    public int useMoney;

    /** Question-bank (tk) message code; 400 asks the host to move to the next question. */
    public int tkMsg;
    /** Question-bank answer: position of the question, the answer given and whether it was right. */
    public int tkChoosePos;
    public String tkChooseAnswer;
    public boolean tkChooseResult;
    /** Kind of question-bank question that posted the answer. */
    public int typeId;

    private int type;
    private String chooseAnswer;
    private String addScore;
    private int rowId;
    private String classNum;

    public BusInfo() {
    }

    public BusInfo(String vpScoll) {
        this.vpScoll = vpScoll;
    }

    public BusInfo(int useMoney) {
        this.useMoney = useMoney;
    }

    public BusInfo(String msg, int pos) {
        this.msg = msg;
        this.pos = pos;
    }

    public BusInfo(String msg, int pos, String answerFlag) {
        this.msg = msg;
        this.pos = pos;
        this.answerFlag = answerFlag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setChooseAnswer(String chooseAnswer) {
        this.chooseAnswer = chooseAnswer;
    }

    public void setAddScore(String addScore) {
        this.addScore = addScore;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getClassNum() {
        return classNum;
    }

    public void setClassNum(String classNum) {
        this.classNum = classNum;
    }
}
