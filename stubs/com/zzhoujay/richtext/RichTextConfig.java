// Stand-in for RichText (zzhoujay), not served: RichTextConfig.RichTextConfigBuild, the text to show and into()
// that shows it.
package com.zzhoujay.richtext;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class RichTextConfig {
    private RichTextConfig() {
    }

    /**
     * This stub's builder keeps only the source text and into(), which always reads the text as
     * HTML; the library's builder also takes settings such as autoFix and click listeners before
     * into().
     */
    public static final class RichTextConfigBuild {
        private final String source;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        public RichText into(TextView textView) {
            Html.ImageGetter images = src -> {
                Picture picture = new Picture();
                SimpleTarget<Drawable> load = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        int height = resource.getIntrinsicHeight();
                        if (width > 0 && resource.getIntrinsicWidth() > width) {
                            height = height * width / resource.getIntrinsicWidth();
                        } else {
                            width = resource.getIntrinsicWidth();
                        }
                        resource.setBounds(0, 0, width, height);
                        picture.loaded = resource;
                        picture.setBounds(0, 0, width, height);
                        textView.setText(textView.getText());
                    }
                };
                RichText.bind(textView, load);
                Glide.with(textView.getContext()).load(src).into(load);
                return picture;
            };
            textView.setText(Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_LEGACY, images, null));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            return new RichText();
        }
    }

    /** A picture's place in the text; it draws the picture once Glide has loaded it. */
    private static final class Picture extends Drawable {
        Drawable loaded;

        @Override
        public void draw(Canvas canvas) {
            if (loaded != null) {
                loaded.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
