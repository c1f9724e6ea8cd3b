/*
 * Orders groups of NurseList by the letters of each group's first element: "@" first, "#" last,
 * and the others by plain string comparison.
 */
package com.tormedex.manager.utils;

import com.tormedex.manager.model.instantService.NurseList;

import java.util.ArrayList;
import java.util.Comparator;

public class NurseListComparator implements Comparator<ArrayList<NurseList>> {

    //根据首字母(@、A、B、C、D、E、F、G、H、I、J、K、L、M、N、O、P、Q、R、S、T、U、V、W、X、Y、Z、)进行排序
//自定义比较规则
    @Override
    public int compare(ArrayList<NurseList> o1, ArrayList<NurseList> o2) {
        //对list中每个itme的集合进行排序
        if (o1.get(0).getLetters().equals("@") ||
                o2.get(0).getLetters().equals("#"))
            //@、A、B、C、D、E、F、G、H、I、J、K、L、M、N、O、P、Q、R、S、T、U、V、W、X、Y、Z、#
        {
            return -1;
        } else if (o1.get(0).getLetters().equals("#")||
                o2.get(0).getLetters().equals("@")) {
            return 1;
        } else {
            // Each group must be non-empty and its first element must return non-null letters,
            // since both are read without checks; e.g. "C" against "A" returns a positive value.
            return o1.get(0).getLetters().compareTo(o2.get(0).getLetters());
        }
    }

}
