/*
 * Shows one form field as a single EditText whose input type and enabled state follow the
 * ScreenFieldDesc, and converts the typed text to an Integer, Double or String when read.
 * FieldView's constructor calls initWidget and then attaches the text and focus listeners.
 * setFieldValue records the written text in _val so that FieldView's focus-loss handler can
 * compare it with what the user left in the box.
 */
package s4e.pvsoft.ui.views;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;
import s4e.pvsoft.tools.NumberTools;

/**
 * Form field view backed by an EditText.
 */
public class EditTextFieldView extends FieldView {

    /**
     * Text last written by setFieldValue, with null stored as an empty string; it stays null until
     * the first call. FieldView's focus-loss handler compares it with getFieldValue to decide
     * whether the related block count changed.
     */
    private String _val;

    /**
     * Instantiates a new edit text field view.
     *
     * @param context the context
     */
    public EditTextFieldView(Context context, ScreenFieldDesc fieldDesc, FieldViewAdapter adapter, Integer position, List<CheckListItemNodeCompanionDTO> rules) {
        super(context, fieldDesc, adapter, position, rules);
    }

    @Override
    public View initWidget(ScreenFieldDesc fieldDesc) {
        // Runs inside the FieldView constructor, so getWidget() is still null here; the props are
        // applied to the freshly inflated editText passed in, not through getWidget.
        EditText editText = (EditText) getInflater().inflate(R.layout.edit_text_view, null);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        setEditTextProps(fieldDesc, editText);
        return editText;
    }

    /**
     * Sp to px.
     *
     * @param sp      the sp
     * @param context the context
     * @return the int
     */
    public static int spToPx(float sp, Context context) {
        // Example: 17 sp on a screen with scaled density 2.0 gives 34.0, and the int cast
        // truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Gets the as text.
     *
     * @return the as text
     */
    public EditText asText() {
        return (EditText) getWidget();
    }

    @Override
    public Object getFieldValue() {
        String value = asText().getText().toString();
        if (getFieldDesc().isInteger()) {
            return NumberTools.parseInteger(value);
        } else if (getFieldDesc().isDouble()) {
            return NumberTools.parseDouble(value);
        } else {
            return value;
        }
    }

    @Override
    public void setFieldValue(Object value) {
        // Writing the text also notifies the TextWatcher that FieldView attached, so the adapter's
        // updateData runs with the new value.
        String valStr = value == null ? "" : value.toString();
        _val = valStr;
        asText().setText(valStr);
    }

    @Override
    public void setFieldEnable(boolean enable) {
        asText().setEnabled(enable);
    }

    @Override
    public void updateFieldWithDescription() {
        ScreenFieldDesc fieldDesc = getFieldDesc();
        EditText editTxt = (EditText) getWidget();
        setEditTextProps(fieldDesc, editTxt);
    }

    private void setEditTextProps(ScreenFieldDesc fieldDesc, EditText editText) {
        // The decimal case is checked first, so a description flagged both double and integer gets
        // decimal input; plain text is the fallback.
        if (fieldDesc.isDouble()) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (fieldDesc.isInteger()) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        editText.setEnabled(!getFieldDesc().isReadOnly());
    }

    /**
     * Gets the value last set through setFieldValue.
     *
     * @return the current value
     */
    public String getCurrentVal() {
        return _val;
    }

}
