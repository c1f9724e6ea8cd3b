/*
 * Offers two static operations on a SmallProgramView, render with a SmallProgramBean and reset.
 */
package com.tormedex.manager.smallprogram;

import com.tormedex.manager.model.SmallProgram.SmallProgramBean;

public final class SmallProgramHelper {

    public static void render(SmallProgramView view, SmallProgramBean info){
    }

    public static void reset(SmallProgramView view){
    }

}
