/*
 * Contract for AI screens in which every method has an empty default, so implementers override
 * only what they display. The AI loading and empty hooks are separate methods, so calling them
 * never triggers BaseView's showLoading or showEmpty, and calling those never triggers them.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.ai.AiFeatureList;
import com.tormedex.manager.model.ai.HistoryList;
import com.tormedex.manager.model.ai.NonMedicalQaPrompt;
import com.tormedex.manager.model.ai.SelectiveConditionList;

import java.util.List;

public interface AiView extends BaseView {
    default void showAiFeatures(List<AiFeatureList> features) { }
    default void showAiHistory(List<HistoryList> history) { }
    default void showSelectiveConditions(List<SelectiveConditionList> conditions) { }
    default void showAiPrompt(NonMedicalQaPrompt prompt) { }
    default void onAiReset() { }
    /**
     * Separate from the inherited showEmpty.
     */
    default void onAiEmpty() { }
    /**
     * AI-specific loading beside BaseView's showLoading.
     */
    default void showAiLoading() { }

    default void scrollToLetter(String text) { }
}
