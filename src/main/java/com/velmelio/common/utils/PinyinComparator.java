/*
 * Orders SortModel items by their letters string: "@" sorts before every other value, "#" after
 * every other value, equal letters compare as 0, and any other pair compares lexicographically.
 */
package com.velmelio.common.utils;

import com.velmelio.common.bean.SortModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel>
{

    @Override
    public int compare(SortModel o1, SortModel o2)
    {
        if (o1.getLetters().equals(o2.getLetters()))
        {
            return 0;
        } else if (o1.getLetters().equals("@") || o2.getLetters().equals("#"))
        {
            return -1;
        } else if (o1.getLetters().equals("#") || o2.getLetters().equals("@"))
        {
            return 1;
        } else
        {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }

}
