/*
 * Static entry points for AI prompts, features and history on an AiView.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.ai.NonMedicalQaPrompt;

import java.util.List;

/**
 * All seven bodies are empty, so none reaches the view's defaults, and the list parameters are raw
 * and unchecked.
 */
public final class PromptActions {

    public static void loadPrompts(AiView view, List prompts) {
    }

    public static void loadAiFeatures(AiView view, List aiFeatureList) {
    }

    public static void loadHistory(AiView view, List historyList) {
    }

    public static void showPrompt(AiView view, NonMedicalQaPrompt prompt) {
    }

    public static void clearPrompts(AiView view) {
    }

    public static void refreshPrompts(AiView view) {
    }

    public static void submitPrompt(AiView view) {
    }
}
