/*
 * Holds the return status and total score of a final evaluation result, and formats both as one
 * line of text.
 */
package com.velmelio.student.iflytek;

public class FinalResult extends Result {
	
	public int ret;			//返回状态
	public float total_score;	//总分
	public String toString(){
		return "返回值："+ret+"，总分："+total_score;
	}
}
