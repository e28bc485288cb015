/*
 * Plain data holder for one scored word: its index in the sentence and in the full text, content,
 * score, start and end positions, duration, phonetic symbol and syllable list.
 */
package com.velmelio.student.iflytek;

import java.util.ArrayList;

public class Word {

	public int index;			//单词在句子内序号
	public int global_index;	//单词在全文的序号
	public String content;		//单词内容
	public int dp_message;
	public float total_score;	//总分
	public int beg_pos;			//单词在句子中的起始位置
	public int end_pos;
	public int time_len;	
	public String symbol;		//单词的标注音
	public ArrayList<Syll> sylls;	//音节列表

}
