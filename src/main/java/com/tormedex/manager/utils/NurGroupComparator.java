/*
 * Orders groups of Nur by the letters of each group's first element: the "@" group goes first, the
 * "#" group last, and the rest in string order.
 */
package com.tormedex.manager.utils;

import com.tormedex.manager.model.Nur;

import java.util.ArrayList;
import java.util.Comparator;

public class NurGroupComparator implements Comparator<ArrayList<Nur>> {

    @Override
    public int compare(ArrayList<Nur> o1, ArrayList<Nur> o2) {
        //对list中每个itme的集合进行排序
        if (
                o1.get(0).getLetters().equals("@") ||
                        o2.get(0).getLetters().equals("#"))
            //@、A、B、C、D、E、F、G、H、I、J、K、L、M、N、O、P、Q、R、S、T、U、V、W、X、Y、Z、#
        {
            return -1;
        } else if (
                o1.get(0).getLetters().equals("#") ||
                        o2.get(0).getLetters().equals("@")) {
            return 1;
        } else {
            // Each group must be non-empty and its first element must have non-null letters. For
            // example, "B" against "D" gives a negative value, so B sorts first.
            return o1.get(0).getLetters().compareTo(o2.get(0).getLetters());
        }
    }
}
