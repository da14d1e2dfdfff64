package s4e.pvsoft.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.Switch;

import java.util.List;

import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;

/**
 * Boolean form field backed by a Switch. FieldView installs the Switch's change listener, which
 * pushes the value and runs the companion rules.
 */
public class SwitchFieldView extends FieldView {

    /**
     * Set by FieldView.appyRules from the super constructor, so it has no initializer.
     */
    private Boolean companionRules;

    public SwitchFieldView(Context context, ScreenFieldDesc fieldDesc, FieldViewAdapter adapter, Integer position, List<CheckListItemNodeCompanionDTO> rules) {
        super(context, fieldDesc, adapter, position, rules);
    }

    @Override
    public View initWidget(ScreenFieldDesc fieldDesc) {
        return new Switch(getContext());
    }

    public Switch asSwitch() {
        return (Switch) getWidget();
    }

    @Override
    public Object getFieldValue() {
        return Boolean.valueOf(asSwitch().isChecked());
    }

    @Override
    public void setFieldValue(Object value) {
        // A stored value may come back as a String ("true"/"false"); anything else, null included,
        // is unchecked. setChecked fires FieldView's listener when the state changes.
        boolean checked = false;
        if (value instanceof Boolean) {
            checked = (Boolean) value;
        } else if (value instanceof String) {
            checked = Boolean.parseBoolean((String) value);
        }
        asSwitch().setChecked(checked);
    }

    @Override
    public void setFieldEnable(boolean enable) {
        asSwitch().setEnabled(enable);
    }

    @Override
    public void updateFieldWithDescription() {
    }

    public void setCompanionRules(boolean companionRules) {
        this.companionRules = companionRules;
    }
}
