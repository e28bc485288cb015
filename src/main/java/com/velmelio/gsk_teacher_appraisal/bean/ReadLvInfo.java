/*
 * Holds one option row: a selection flag, question text and index, right and chosen answers, and a
 * probability string.
 */
package com.velmelio.gsk_teacher_appraisal.bean;

import java.io.Serializable;

public class ReadLvInfo  implements Serializable{

   /**
    * Starts false until set.
    */
   public boolean isSelected;
   public String questionContent;
   public String questionIndex;
   public String rightAnswer;
   public String chooseAnswer;
   public String probability;
}
