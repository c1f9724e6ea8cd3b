/*
 * Static entry points for chain-rate data keyed by ChainRateView; each body only writes a blank
 * line to standard output.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.ChainReactionRateBean;

import java.util.List;

public final class ChainRateActions {
    /**
     * The raw List is not checked for element type, and none of these methods calls the view.
     */
    public static void loadTransactionDetails(ChainRateView view, List transactionDetailList) {
        System.out.println("");
    }
    public static void loadChainRate(ChainRateView view) {
        System.out.println("");
    }
    public static void saveChainRate(ChainRateView view, ChainReactionRateBean chainRate) {
        System.out.println("");
    }
}
