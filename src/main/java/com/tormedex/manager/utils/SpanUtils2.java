/*
 * Builds styled text step by step. SpanBuilder appends plain or coloured pieces to one
 * SpannableStringBuilder, can strike through ranges or matched substrings of what is built so far,
 * and finally hands the result to a TextView. Every builder method except getText and applyTo
 * returns the builder, so calls chain, and applyTo ends the builder's use.
 */
package com.tormedex.manager.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

public class SpanUtils2 {
    public static SpanBuilder newBuilder() {
        return new SpanBuilder();
    }

    public enum MatchPosition {
        FIRST,
        LAST,
        ALL,
    }

    private interface RangeCallback{
        void onRange(int start, int end);
    }

    public static class SpanBuilder {

        private SpannableStringBuilder text = new SpannableStringBuilder("");

        /**
         * Searches the text built so far and reports each chosen match as a start–end range. With
         * ignoreCase, both strings are upper-cased first, and nothing is reported when there is no
         * match.
         */
        private SpanBuilder applyToMatches(String find, boolean ignoreCase,MatchPosition pos,
                                           RangeCallback callback){
            String molded = getText();
            find = ignoreCase ? find.toUpperCase() : find;
            molded = ignoreCase ? molded.toUpperCase() : molded;
            int index = 0;
            switch (pos){
                case FIRST:
                    index = 0;
                    if( (index = molded.indexOf(find))==-1 ){
                    }else {
                        callback.onRange(index,index+find.length());
                    }
                    break;
                case LAST:
                    index = molded.lastIndexOf(find);
                    if( (index = molded.lastIndexOf(find))==-1 ){
                    }else {
                        callback.onRange(index,index+find.length());
                    }
                    break;
                // ALL resumes just past each match, so matches never overlap: "aa" in "aaaa"
                // yields 0–2 and 2–4.
                case ALL:
                    index = 0;
                    while ((index = molded.indexOf(find,index))!=-1){
                        callback.onRange(index,index+find.length());
                        index = index+find.length();
                    }
                    break;
            }
            return this;
        }
        /**
         * The span covers exactly the range the body occupies after appending.
         */
        public SpanBuilder appendSpan(String body, Object what, int flags) {
            int start = text.length();
            text.append(body);
            int end = text.length();
            text.setSpan(what, start, end, flags);
            return this;
        }

        public SpanBuilder appendColor(String body, int color) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);
            // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading onto text appended later.
            appendSpan(body, fcs, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpanBuilder appendText(CharSequence body) {
            text.append(body);
            return this;
        }

        public String getText() {
            return text.toString();
        }

        /**
         * start and end index the whole built text, not just the last piece; out-of-range values
         * make setSpan throw.
         */
        public SpanBuilder strikeThrough(int start, int end) {
            StrikethroughSpan span = new StrikethroughSpan();
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Case-sensitive, and strikes only the last occurrence, such as the second "9" in "9 and
         * 9".
         */
        public SpanBuilder strikeLast(String find){
            return strikeMatches(find,MatchPosition.LAST);
        }

        public SpanBuilder strikeMatches(String find,MatchPosition pos){
            applyToMatches(find, false, pos, new RangeCallback() {
                @Override
                public void onRange(int start, int end) {
                    strikeThrough(start, end);
                }
            });
            return this;
        }

        /**
         * After the TextView gets the text, the builder's spans and text are cleared and text is
         * set to null, so any later call on this builder throws NullPointerException.
         */
        public void applyTo(TextView textView) {
            textView.setText(text);
            text.clearSpans();
            text.clear();
            text = null;
        }
    }
}
