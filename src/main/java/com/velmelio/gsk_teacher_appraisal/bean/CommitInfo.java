/*
 * Has the same five fields, with the same names and types, as the first five of PanelInfo.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

public class CommitInfo {

   public String question_type;
   public String question_id;
   public String option_content;
   public int qa_answer;
   public String sub_answer;//其他的
}
