package com.velmelio.student.iflytek;

import java.util.ArrayList;

/**
 * One sentence of an evaluated passage, with its position, score and word list.
 */
public class Sentence {
	
	public int index;			//句子序号
	public float total_score;	//总分
	public int beg_pos;			//句子在文章的起始位置
	public int end_pos;			//句子在文章的结束位置
	public int time_len;	
	public String content;		//句子的文本内容
	public int word_count;		//包含单词个数
	public ArrayList<Word> words;	//单词列表
}
