// Stand-in for RichText (zzhoujay), not served: RichText.from(html).into(textView) shows HTML in a TextView with
// working links and its pictures loaded (by Glide) in place.
package com.zzhoujay.richtext;

import android.content.Context;
import android.widget.TextView;

public class RichText {
    RichText() {
    }

    /** Where downloaded pictures are kept: Glide's own disk cache keeps them. */
    public static void initCacheDir(Context context) {
    }

    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }
}
