/*
 * Picks the FieldView subclass for a form field from its numeric field type and builds it with the
 * same constructor arguments. It also offers a helper that hides the soft keyboard for a view. The
 * codes are compared one by one in a fixed order, and any code not listed gets a TextFieldView,
 * the same result as 17.
 */
package s4e.pvsoft.ui.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;

/**
 * A factory for creating FieldView objects.
 */
public class FieldViewFactory {

    /**
     * Creates the field view matching the field type.
     *
     * @param fieldDesc the field desc
     * @param adapter the field adapter
     * @param position
     */
    public static FieldView factory(Context context, ScreenFieldDesc fieldDesc, FieldViewAdapter adapter, Integer position, List<CheckListItemNodeCompanionDTO> rules) {
        // getFieldType() is unboxed through intValue, so a null type throws NullPointerException
        // before any view is made.
        if (17 == (fieldDesc.getFieldType().intValue())) {
            return new TextFieldView(context, fieldDesc, adapter, position, rules);
        } else if (7 == (fieldDesc.getFieldType().intValue())) {
            return new SwitchFieldView(context, fieldDesc, adapter, position, rules);
        } else if (0 == (fieldDesc.getFieldType().intValue()) || 2 == (fieldDesc.getFieldType().intValue())) {
            return new EditTextFieldView(context, fieldDesc, adapter, position, rules);
        } else if (1 == (fieldDesc.getFieldType().intValue())) {
            return new SpinnerFieldView(context, fieldDesc, adapter, position, rules);
        } else if (26 == (fieldDesc.getFieldType().intValue())) {
            return new MultiSpinnerFieldView(context, fieldDesc, adapter, position, rules);
        } else if (3 == (fieldDesc.getFieldType().intValue())) {
            return new DateFieldView(context, fieldDesc, adapter, position, rules);
        } else if (27 == (fieldDesc.getFieldType().intValue())) {
            return new MultiSwitchFieldView(context, fieldDesc, adapter, position, rules);
        } else if (8 == (fieldDesc.getFieldType().intValue())) {
            return new DocumentFieldView(context, fieldDesc, adapter, position, rules);
        } else {
            return new TextFieldView(context, fieldDesc, adapter, position, rules);
        }
    }

    /**
     * Called from FieldView's switch change listener after each toggle.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Any exception, for example from a null view, is swallowed and the keyboard stays as
            // it is.
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        } catch (Exception e) {
            // ignored
        }
    }
}
