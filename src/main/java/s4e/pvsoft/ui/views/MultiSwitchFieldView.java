package s4e.pvsoft.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;

/**
 * Form field showing one Switch per field item, of which at most one is on. The value is the key
 * of the switch that is on, or null. Changes are pushed through the adapter and, when the field
 * has rules, through its companion rules, as MultiSpinnerFieldView does.
 */
public class MultiSwitchFieldView extends FieldView {

    /**
     * The fields below are set from the FieldView constructor (initWidget, appyRules), so they
     * have no initializer.
     */
    private LinearLayout _container;
    private List<Switch> _switches;
    private List<Object> _keys;
    /**
     * Null until appyRules sets it; getCompanionRules treats null as false.
     */
    private Boolean companionRules;
    /**
     * True while the switches are changed by code, so their listener pushes nothing.
     */
    private boolean _updating;

    public MultiSwitchFieldView(Context context, ScreenFieldDesc fieldDesc, FieldViewAdapter adapter, Integer position, List<CheckListItemNodeCompanionDTO> rules) {
        super(context, fieldDesc, adapter, position, rules);
    }

    @Override
    public View initWidget(ScreenFieldDesc fieldDesc) {
        _container = new LinearLayout(getContext());
        _container.setOrientation(LinearLayout.VERTICAL);
        updateFieldWithDescription();
        return _container;
    }

    @Override
    public Object getFieldValue() {
        for (int i = 0; i < _switches.size(); i++) {
            if (_switches.get(i).isChecked()) {
                return _keys.get(i);
            }
        }
        return null;
    }

    @Override
    public void setFieldValue(Object value) {
        // Turns on the switch whose key equals the value (or its text form), all others off.
        _updating = true;
        for (int i = 0; i < _switches.size(); i++) {
            Object key = _keys.get(i);
            boolean checked = value != null && (value.equals(key) || (key != null && key.toString().equals(value.toString())));
            _switches.get(i).setChecked(checked);
        }
        _updating = false;
    }

    @Override
    public void setFieldEnable(boolean enable) {
        _container.setEnabled(enable);
        for (Switch sw : _switches) {
            sw.setEnabled(enable);
        }
    }

    @Override
    public void updateFieldWithDescription() {
        ScreenFieldDesc fieldDesc = getFieldDesc();
        _container.removeAllViews();
        _switches = new ArrayList<>();
        _keys = new ArrayList<>();

        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (_updating) {
                    return;
                }
                if (isChecked) {
                    // Only one switch stays on.
                    _updating = true;
                    for (Switch sw : _switches) {
                        if (sw != buttonView) {
                            sw.setChecked(false);
                        }
                    }
                    _updating = false;
                }

                getAdapter().updateData(getPosition(), getFieldValue());
                // Rules run only when appyRules saw a non-empty rule list.
                if (getCompanionRules()) {
                    for (CheckListItemNodeCompanionDTO rule : getRules()) {
                        _adapter.manageCompanionRules(getFieldValue(), rule, getFieldDesc());
                        _adapter.notifyDataSetChanged(rule.getTargetId());
                    }
                }
            }
        };

        for (Object key : fieldDesc.getFieldItems().keySet()) {
            Switch sw = new Switch(getContext());
            sw.setText(fieldDesc.getFieldItems().get(key));
            sw.setOnCheckedChangeListener(listener);
            _switches.add(sw);
            _keys.add(key);
            _container.addView(sw);
        }
    }

    public void setCompanionRules(boolean companionRules) {
        this.companionRules = companionRules;
    }

    public boolean getCompanionRules() {
        return companionRules != null && companionRules;
    }
}
