/*
 * Read-only text field of a generated form: initWidget creates a TextView at 17sp, setFieldValue
 * writes the text form of the value into it, and getFieldValue reads the shown text back.
 */
package s4e.pvsoft.ui.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;

/**
 * Read-only form field showing its value as text (labels and info items).
 */
public class TextFieldView extends FieldView {

    public TextFieldView(Context context, ScreenFieldDesc fieldDesc, FieldViewAdapter adapter, Integer position, List<CheckListItemNodeCompanionDTO> rules) {
        super(context, fieldDesc, adapter, position, rules);
    }

    @Override
    public View initWidget(ScreenFieldDesc fieldDesc) {
        TextView textView = new TextView(getContext());
        // Same fixed size as EditTextFieldView.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return textView;
    }

    public TextView asText() {
        return (TextView) getWidget();
    }

    @Override
    public Object getFieldValue() {
        // Always returns a String, so a number that was set comes back as its text, and a null
        // that was set comes back as an empty string.
        return asText().getText().toString();
    }

    @Override
    public void setFieldValue(Object value) {
        // Null is shown as an empty text.
        asText().setText(value == null ? "" : value.toString());
    }

    @Override
    public void setFieldEnable(boolean enable) {
        asText().setEnabled(enable);
    }

    /**
     * The widget takes nothing from the field description, so there is nothing to rebuild here.
     */
    @Override
    public void updateFieldWithDescription() {
    }
}
