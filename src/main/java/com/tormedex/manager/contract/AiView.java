package com.tormedex.manager.contract;

import com.tormedex.manager.model.ai.AiFeatureList;
import com.tormedex.manager.model.ai.HistoryList;
import com.tormedex.manager.model.ai.NonMedicalQaPrompt;
import com.tormedex.manager.model.ai.SelectiveConditionList;

import java.util.List;

public interface AiView extends BaseView {
    void showAiFeatures(List<AiFeatureList> features);
    void showAiHistory(List<HistoryList> history);
    void showSelectiveConditions(List<SelectiveConditionList> conditions);
    void showAiPrompt(NonMedicalQaPrompt prompt);
    void onAiReset();
    /**
     * Separate from the inherited showEmpty; implement both.
     */
    void onAiEmpty();
    /**
     * AI-specific loading beside BaseView's showLoading; both need implementing.
     */
    void showAiLoading();

    default void scrollToLetter(String text) { }
}
