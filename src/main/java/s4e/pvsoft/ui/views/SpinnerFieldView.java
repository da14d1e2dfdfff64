package s4e.pvsoft.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;
import s4e.pvsoft.tools.CheckListHelper;

/**
 * Single-choice form field backed by a Spinner of the field's items. The value is the selected
 * item's key, or null for the empty " - " entry. FieldView installs the selection listener.
 */
public class SpinnerFieldView extends FieldView {

    /**
     * Item keys by spinner position. Filled by updateFieldWithDescription, which first runs from
     * the FieldView constructor through initWidget, so it has no initializer.
     */
    private List<Object> _keys;
    private Spinner _spinner;

    public SpinnerFieldView(Context context, ScreenFieldDesc fieldDesc, FieldViewAdapter adapter, Integer position, List<CheckListItemNodeCompanionDTO> rules) {
        super(context, fieldDesc, adapter, position, rules);
    }

    @Override
    public View initWidget(ScreenFieldDesc fieldDesc) {
        _spinner = new Spinner(getContext());
        updateFieldWithDescription();
        return _spinner;
    }

    @Override
    public Object getFieldValue() {
        int position = _spinner.getSelectedItemPosition();
        if (position < 0 || position >= _keys.size()) {
            return null;
        }
        Object key = _keys.get(position);
        if (CheckListHelper.NULL_VALUE_LIST.equals(key)) {
            return null;
        }
        return key;
    }

    @Override
    public void setFieldValue(Object value) {
        // The item whose key equals the value (or its text form) is selected; otherwise the first
        // item.
        int selection = 0;
        if (value != null) {
            for (int i = 0; i < _keys.size(); i++) {
                Object key = _keys.get(i);
                if (value.equals(key) || (key != null && key.toString().equals(value.toString()))) {
                    selection = i;
                    break;
                }
            }
        }
        if (selection < _spinner.getCount()) {
            _spinner.setSelection(selection);
        }
    }

    @Override
    public void setFieldEnable(boolean enable) {
        _spinner.setEnabled(enable);
    }

    @Override
    public void updateFieldWithDescription() {
        ScreenFieldDesc fieldDesc = getFieldDesc();
        _keys = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.dropdown_spinner_item);
        for (Object key : fieldDesc.getFieldItems().keySet()) {
            _keys.add(key);
            adapter.add(fieldDesc.getFieldItems().get(key));
        }
        _spinner.setAdapter(adapter);
    }
}
