// Stand-in for RichText (zzhoujay), not served: RichText.from(html).into(textView) shows HTML in a TextView with
// working links and its pictures loaded (by Glide) in place; clear(tag) stops the picture loads of the texts
// shown in that context, recycle() those of all texts.
package com.zzhoujay.richtext;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RichText {
    private static final Map<Object, List<Target<?>>> LOADS = new WeakHashMap<>();

    RichText() {
    }

    /** Where downloaded pictures are kept: Glide's own disk cache keeps them. */
    public static void initCacheDir(Context context) {
    }

    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    public static RichTextConfig.RichTextConfigBuild fromHtml(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    static synchronized void bind(TextView textView, Target<?> load) {
        LOADS.computeIfAbsent(textView.getContext(), context -> new ArrayList<>()).add(load);
    }

    /** Stops the picture loads of the texts shown in this context (an activity, usually). */
    public static synchronized void clear(Object tag) {
        List<Target<?>> loads = LOADS.remove(tag);
        if (loads != null && tag instanceof Context) {
            for (Target<?> load : loads) {
                Glide.with(((Context) tag).getApplicationContext()).clear(load);
            }
        }
    }

    /** Stops the picture loads of every text shown. */
    public static synchronized void recycle() {
        for (Iterator<Object> tags = new ArrayList<>(LOADS.keySet()).iterator(); tags.hasNext(); ) {
            clear(tags.next());
        }
    }
}
