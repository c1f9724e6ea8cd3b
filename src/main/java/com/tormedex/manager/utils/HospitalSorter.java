/*
 * Reorders a hospital list in place so that hospitals whose isCanUse is true come first.
 */
package com.tormedex.manager.utils;

import com.tormedex.manager.model.Hospital;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HospitalSorter {
    public static void sortUsableFirst(List<Hospital> hospitals) {
        Collections.sort(hospitals, new Comparator<Hospital>() {
            @Override
            public int compare(Hospital o1, Hospital o2) {
                if (o1.isCanUse() && !o2.isCanUse()) {
                    return -1;
                }
                if (!o1.isCanUse() && o2.isCanUse()) {
                    return 1;
                }
                // Equal usability returns 0, and Collections.sort is stable, so each group keeps
                // its original order.
                return 0;
            }
        });
    }
}
