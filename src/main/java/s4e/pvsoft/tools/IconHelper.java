/*
 * Builds TextDrawable icons whose text is drawn as centered glyphs from one of two Font Awesome
 * font files, with sizes in dip. It also creates ObjectAnimator instances that move a TextView's
 * text color from its current value to a dark or a faint translucent black.
 */
package s4e.pvsoft.tools;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Layout;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Helper to manage icons
 */
public class IconHelper {

    /**
     * Uses the default size of 20 with the webfont font file.
     */
    public static TextDrawable createIcon(Context context, CharSequence text) {
        return createIcon(context, text, 20);
    }

    /**
     * Uses the default size of 20 with the regular-400 font file.
     */
    public static TextDrawable createIconV2(Context context, CharSequence text) {
        return createIconV2(context, text, 20);
    }

    public static TextDrawable createIcon(Context context, CharSequence text, int textSizePx) {
        TextDrawable icon = new TextDrawable(context);
        // The size is applied in dip units, so 20 is scaled by screen density.
        icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizePx);
        icon.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        icon.setTypeface(FontAwesomeManager.getTypeface(context, "fontawesome-webfont.ttf"));
        icon.setText(text);
        return icon;
    }

    public static TextDrawable createIconV2(Context context, CharSequence text, int textSizePx) {
        TextDrawable icon = new TextDrawable(context);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizePx);
        icon.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        icon.setTypeface(FontAwesomeManager.getTypeface(context, "fa-regular-400.ttf"));
        icon.setText(text);
        return icon;
    }

    /**
     * Animates the "textColor" property through setTextColor, interpolating each ARGB channel up
     * to alpha 0xCC (204/255, about 80%) black. The caller must start the animator.
     */
    public static ObjectAnimator fadeInTextColor(TextView textView, int duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(textView, "textColor",
                new ArgbEvaluator(), textView.getCurrentTextColor(), 0xCC000000);
        objectAnimator.setDuration(duration);

        return objectAnimator;
    }

    /**
     * Targets alpha 0x22 (34/255, about 13%) black, so the text fades toward near-transparent. The
     * caller must start the animator.
     */
    public static ObjectAnimator fadeOutTextColor(TextView textView, int duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(textView, "textColor",
                new ArgbEvaluator(), textView.getCurrentTextColor(), 0x22000000);
        objectAnimator.setDuration(duration);

        return objectAnimator;
    }

}
