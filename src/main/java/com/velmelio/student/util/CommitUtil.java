/*
 * Helpers for grading answer sets: counting how many entries in a question-index map are marked
 * correct, and turning a stored choice letter into its index in the base_letters resource array.
 */
package com.velmelio.student.util;

import android.content.Context;

import com.velmelio.student.R;

import java.util.Map;

public class CommitUtil {
    //获取每组正确答案的数量
    public static int getRightAnswerCount(Map<Integer, Boolean> map) {
        if (map == null || map.size() == 0) {
            return 0;
        }
        int answer = 0;
        // Keys are looked up as 0 to size-1, so the map must hold exactly those keys with non-null
        // values; a missing key makes get(i) return null and its unboxing throws.
        for (int i = 0; i < map.size(); i++) {
            if (map.get(i)) {
                answer++;
            }
        }
        return answer;
    }

    /**
     * @param context
     * @param position  每个题目列表的下标
     * @param ChooseMap 每个下标对应的答案
     * @return 返回 a b c d 对应的下标
     */
    public static int getChooseAnswerIndex(Context context, int position, Map<Integer, String> ChooseMap) {
        // The index in this array is the answer index, so its order decides the mapping: if the
        // stored letter equals letters[2], the result is 2.
        String[] letters = context.getResources().getStringArray(R.array.base_letters);
        // Stays -1 when the stored choice matches no letter.
        int chooseIndex = -1;
        for (int i = 0; i < letters.length; i++) {
            // ChooseMap must contain position, otherwise get returns null and equals is called on
            // null.
            if (ChooseMap.get(position).equals(letters[i])) {
                chooseIndex = i;
                break;
            }
        }
        return chooseIndex;
    }
}
