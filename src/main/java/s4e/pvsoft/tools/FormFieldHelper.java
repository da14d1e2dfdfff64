package s4e.pvsoft.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;

import s4e.pvsoft.app.Alerts;

/**
 * Helpers for the checklist form: the help action of a field and the font icons of the screen.
 */
public class FormFieldHelper {

    /**
     * The click action of a field's help icon: shows the help text in a dialog without a title.
     */
    public static View.OnClickListener getInformationClickListener(final Context context, final String helpText) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Alerts.alert(context, 0, helpText);
            }
        };
    }

    /**
     * Draws the font icon of glyphRes (text size sizeDp, colour colorRes) into the image view,
     * and sets the click listener on it.
     */
    public static void createImage(ImageView imageView, Activity activity, Resources resources, int glyphRes, int colorRes, int sizeDp, View.OnClickListener onClickListener) {
        TextDrawable icon = IconHelper.createIcon(activity, resources.getText(glyphRes), sizeDp);
        icon.setColorFilter(new PorterDuffColorFilter(resources.getColor(colorRes), PorterDuff.Mode.SRC_IN));
        imageView.setImageDrawable(icon);
        imageView.setOnClickListener(onClickListener);
    }
}
