/*
 * Lays out one form field as a vertical column: an optional label row with a help icon and an
 * error marker, then the subclass's widget inside a horizontal scroll view, indented on the left.
 * The constructor fixes the order of steps: the inflater and description are set, the label is
 * built, the subclass's initWidget supplies the widget, and appyRules wires the widget's change
 * listeners before visibility, enabled state and error are applied. Each change listener pushes
 * the new value to the FieldViewAdapter through updateData at this view's position. When companion
 * rules exist, it also asks the adapter to apply each rule and refresh that rule's target.
 * updateLabel rebinds the same view to a new description and rule list.
 */
package s4e.pvsoft.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.CheckListItemNodeLightDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.tools.FormFieldHelper;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.tools.TextDrawable;

/**
 * Base view for a form field: a label and a widget.
 */
public abstract class FieldView extends LinearLayout {

    /**
     * Created once by initWidget in the constructor; setVisible and all the listeners act on this
     * one instance.
     */
    private final View _widget;
    private LayoutInflater _inflater;
    protected final FieldViewAdapter _adapter;
    private ScreenFieldDesc _fieldDesc;
    /**
     * Only set through setFieldId; the focus-loss handler passes it to AppController along with a
     * 500 ms value before updating a related block.
     */
    private String _fieldId;
    /**
     * Kept so the previous watcher can be removed before appyRules installs a new one; without
     * that, each updateLabel call would stack another watcher and fire updateData several times
     * per keystroke.
     */
    private TextWatcher _textWatcher = null;
    /**
     * Null when the field is an info-type checklist item, because no label row is built;
     * setVisible, setError and updateIcons check for null.
     */
    private TextView _textView;
    private Integer _position;
    private List<CheckListItemNodeCompanionDTO> _rules;

    public abstract View initWidget(ScreenFieldDesc fieldDesc);

    /**
     * Instantiates a new field view.
     *
     * @param context   the context
     * @param fieldDesc the field desc
     * @param adapter   the adapter
     * @param position
     */
    public FieldView(Context context, ScreenFieldDesc fieldDesc, FieldViewAdapter adapter, Integer position, List<CheckListItemNodeCompanionDTO> _rules) {
        super(context);
        _position = position;
        _adapter = adapter;
        _fieldDesc = fieldDesc;
        // Must be set before initContainer and initWidget, which both inflate through getInflater.
        _inflater = LayoutInflater.from(getContext());

        initContainer(fieldDesc);

        // initWidget is called from this constructor, before the subclass's own constructor body
        // and field initializers run.
        _widget = initWidget(_fieldDesc);

        // Runs after the widget exists because it chooses listeners by the widget's type.
        appyRules(_rules);

        // The widget sits in a horizontal scroll view, so a widget wider than the row can scroll
        // sideways.
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) getInflater().inflate(R.layout.horizontal_scroll_view, null);
        horizontalScrollView.addView(_widget);
        addView(horizontalScrollView);


        int margeLeft = 60;
        // 60 dp converted to pixels; at density 2.0 this gives 120 px of left padding.
        margeLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margeLeft, getResources().getDisplayMetrics());
        setPadding(margeLeft, 0, 0, 0);
        // These calls come after _widget is assigned, since setVisible and setFieldEnable act on
        // the widget.
        this.setVisible(fieldDesc.isVisible());
        this.setFieldEnable(!fieldDesc.isReadOnly());

        setError(_fieldDesc.getError());
    }

    protected void initContainer(ScreenFieldDesc fieldDesc) {
        setBackgroundColor(getResources().getColor(R.color.mainBackgroundColor));

        setOrientation(VERTICAL);
        // The label row is skipped only for a CheckListItemNodeLightDTO whose type equals
        // CHECK_LIST_FIELD_TYPE_INFO; any other DTO, including null, gets a label.
        if (!(fieldDesc.getDto() instanceof CheckListItemNodeLightDTO) ||
                !DaoConstant.CHECK_LIST_FIELD_TYPE_INFO.equals(((CheckListItemNodeLightDTO) fieldDesc.getDto()).getType())) {
            LinearLayout ll = (LinearLayout) getInflater().inflate(R.layout.form_field_label, null);
            _textView = (TextView) ll.findViewById(R.id.textView);
            // Example: the label "Voltage" becomes "Voltage  " with two trailing spaces before the
            // end-side icon.
            _textView.setText(fieldDesc.getFieldLabel() + "  ");
            // updateIcons reads _fieldDesc, which the constructor set before calling this method.
            updateIcons();

            // Added before the widget's scroll view, so the label sits above the widget in this
            // vertical layout.
            addView(ll);
        }
    }

    /**
     * Update label.
     *
     * @param fieldDesc the field desc
     */
    public void updateLabel(ScreenFieldDesc fieldDesc, List<CheckListItemNodeCompanionDTO> _rules) {
        // Rebinds this view to a new description and rule list; the widget itself is kept, and
        // only the rules, label, visibility, enabled state, error and listeners are refreshed.
        this._rules = _rules;
        _fieldDesc = fieldDesc;
        setVisible(fieldDesc.isVisible());
        this.setFieldEnable(!_fieldDesc.isReadOnly());
        boolean canBuild = !(fieldDesc.getDto() instanceof CheckListItemNodeLightDTO) ||
                !DaoConstant.CHECK_LIST_FIELD_TYPE_INFO.equals(((CheckListItemNodeLightDTO) fieldDesc.getDto()).getType());


        // Looks for an existing label row by R.id.labelId; null means none was found, so one is
        // inflated if this description needs a label.
        View lblView = findViewById(R.id.labelId);
        LinearLayout ll = (LinearLayout) lblView;
        if (canBuild) {
            if (ll == null) {
                ll = (LinearLayout) getInflater().inflate(R.layout.form_field_label, null);
                // A row inflated here is appended at the end of this vertical layout, after the
                // widget's scroll view.
                addView(ll);
            }

            _textView = (TextView) ll.findViewById(R.id.textView);
            _textView.setText(fieldDesc.getFieldLabel() + "  ");

            Drawable dr = null;
            View.OnClickListener onClickListener = null;
            // Same help-icon logic as updateIcons, but it reads the fieldDesc argument.
            if (fieldDesc.getDto() != null && fieldDesc.getDto() instanceof CheckListItemNodeLightDTO) {
                if (((CheckListItemNodeLightDTO) fieldDesc.getDto()).getIsHelp()) {
                    String helpStr = ((CheckListItemNodeLightDTO) fieldDesc.getDto()).getHelpStr();
                    CharSequence charInfo = getContext().getResources().getText(R.string.icon_help);
                    TextDrawable drawableInfo = IconHelper.createIcon(getContext(), charInfo, 17);
                    drawableInfo.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.mainColor2), PorterDuff.Mode.SRC_IN));

                    //EVENT
                    onClickListener = FormFieldHelper.getInformationClickListener(getContext(), helpStr);
                    dr = drawableInfo;

                }
            }

            // A null listener and a null drawable are still applied when the item has no help,
            // which clears any icon left from the previous description.
            _textView.setOnClickListener(onClickListener);
            _textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, dr, null);

        } else if (ll != null) {
            // The label row is removed when the new description is an info-type item.
            this.removeView(lblView);
        }

        setError(_fieldDesc.getError());
        // Runs last so the listeners match the new rule list; it removes the old text watcher
        // before adding a new one.
        appyRules(_rules);
    }

    /**
     * Sets the visible.
     *
     * @param visible the new visible
     */
    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden label and widget take no space in the layout.
        if (visible) {
            if (_textView != null) {
                _textView.setVisibility(View.VISIBLE);
            }
            getWidget().setVisibility(View.VISIBLE);
        } else {
            if (_textView != null) {
                _textView.setVisibility(View.GONE);
            }
            getWidget().setVisibility(View.GONE);
        }
    }

    /**
     * Sets the error.
     *
     * @param error the new error
     */
    public void setError(CharSequence error) {
        if (_textView != null) {
            _textView.setError(error);
            // The label is made focusable and clickable on every call, including when error is
            // null and the error marker is cleared.
            _textView.setFocusable(true);
            _textView.setClickable(true);
        }
    }

    public void updateIcons() {
        Drawable dr = null;
        View.OnClickListener onClickListener = null;
        if (_textView != null) {
            // The help icon is shown only for a CheckListItemNodeLightDTO whose getIsHelp is true:
            // the icon_help string drawn by IconHelper at size 17 and tinted mainColor2, and
            // tapping the label runs FormFieldHelper's information listener with the help text.
            if (_fieldDesc != null && _fieldDesc.getDto() != null && _fieldDesc.getDto() instanceof CheckListItemNodeLightDTO) {
                if (((CheckListItemNodeLightDTO) _fieldDesc.getDto()).getIsHelp()) {
                    String helpStr = ((CheckListItemNodeLightDTO) _fieldDesc.getDto()).getHelpStr();
                    CharSequence charInfo = getContext().getResources().getText(R.string.icon_help);
                    TextDrawable drawableInfo = IconHelper.createIcon(getContext(), charInfo, 17);
                    drawableInfo.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.mainColor2), PorterDuff.Mode.SRC_IN));

                    //EVENT
                    onClickListener = FormFieldHelper.getInformationClickListener(getContext(), helpStr);
                    dr = drawableInfo;
                }
            }
            // Setting null in the other cases removes an icon and click handler left by an earlier
            // call.
            _textView.setOnClickListener(onClickListener);
            _textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, dr, null);
        }
    }


    /**
     * Gets the adapter.
     *
     * @return the adapter
     */
    public FieldViewAdapter getAdapter() {
        return _adapter;
    }

    /**
     * Gets the field desc.
     *
     * @return the field desc
     */
    public ScreenFieldDesc getFieldDesc() {
        return _fieldDesc;
    }

    /**
     * Gets the field id.
     *
     * @return the field id
     */
    public String getFieldId() {
        return _fieldId;
    }

    /**
     * Gets the field value.
     *
     * @return the field value
     */
    public abstract Object getFieldValue();

    /**
     * Gets the inflater.
     *
     * @return the inflater
     */
    protected LayoutInflater getInflater() {
        return _inflater;
    }

    /**
     * Gets the field position.
     * @return the position
     */
    public Integer getPosition() {
        return _position;
    }

    /**
     * The last list passed to appyRules; it may be null or empty.
     */
    public List<CheckListItemNodeCompanionDTO> getRules() {
        return _rules;
    }

    /**
     * Gets the widget.
     *
     * @return the widget
     */
    public View getWidget() {
        return _widget;
    }

    /**
     * Sets the field enable.
     *
     * @param fieldDesc the new field enable
     */
    public abstract void setFieldEnable(boolean fieldDesc);

    /**
     * Sets the field id.
     *
     * @param fieldId the new field id
     */
    public void setFieldId(String fieldId) {
        _fieldId = fieldId;
    }

    /**
     * Sets the value.
     *
     * @param fieldValue the new value
     */
    public abstract void setFieldValue(Object fieldValue);

    /**
     * Update field with description.
     */
    public abstract void updateFieldWithDescription();

    /**
     * Sets the position.
     * @param position
     */

    public void setPosition(Integer position) {
        _position = position;
    }

    private void appyRules(List<CheckListItemNodeCompanionDTO> rules) {
        this._rules = rules;
        // Null and empty lists both count as having no rules.
        boolean hasRules = (rules != null && rules.size() > 0);

        // Text fields with rules or a related block are fully handled here
        if (hasRules || getFieldDesc().getRelatedBlockId() != null) {
            // When the widget is not an EditText, a related block alone does not end the method
            // here, and execution falls through to the branches below.
            if (_widget instanceof EditText) {
                ((EditText) _widget).removeTextChangedListener(_textWatcher);
                // The removeTextChangedListener call above detaches the watcher from an earlier
                // call; the new one is stored in _textWatcher for the next call.
                _textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        //Do nothing
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // updateData runs before the rules, so the adapter already holds the new
                        // value. getFieldValue is read again for each rule, and _rules is read at
                        // event time, so a later updateLabel changes which rules apply.
                        getAdapter().updateData(getPosition(), getFieldValue());
                        if (_rules != null) {
                            for (CheckListItemNodeCompanionDTO rule : _rules) {
                                _adapter.manageCompanionRules(getFieldValue(), rule, _fieldDesc);
                                _adapter.notifyDataSetChanged(rule.getTargetId());
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        //Do nothing
                    }
                };

                ((EditText) _widget).addTextChangedListener(_textWatcher);
                ((EditText) _widget).setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Only loss of focus matters. Example: _val is "3" and the user types 5 in
                        // an integer field; getFieldValue gives 5, and "5" differs from "3". The
                        // adapter's updateBlockNbDuplicate then gets 5 and the related block id,
                        // provided AppController.isFieldEventSupNMilliAndSet returns true for this
                        // field id and 500L.
                        if (!hasFocus) {
                            FieldView fieldView = FieldView.this;

                            if (fieldView instanceof EditTextFieldView && fieldView.getFieldDesc().getRelatedBlockId() != null) {
                                String currentVal = ((EditTextFieldView) fieldView).getCurrentVal();
                                String val = currentVal != null ? currentVal : "";
                                // A null value is compared as an empty string, matching how
                                // setFieldValue stores null in _val.
                                String fieldVal = fieldView.getFieldValue() != null ? "" + fieldView.getFieldValue() : "";

                                if (!Objects.equals(val, fieldVal) && AppController.get().isFieldEventSupNMilliAndSet(fieldView.getFieldId(), 500L)) {
                                    fieldView._adapter.updateBlockNbDuplicate(fieldView.getFieldValue(), fieldView.getFieldDesc().getRelatedBlockId());
                                }
                            }
                        }
                    }
                });
                // Returning keeps the watcher and focus listener just set; falling through with no
                // rules would reach the else branch, which removes _textWatcher and installs the
                // plain watcher instead.
                return;
            }
        }

        if (hasRules) {
            // The cast requires a Switch widget to come from a SwitchFieldView, otherwise it
            // throws ClassCastException; the flag tells that view that companion rules are active.
            if (_widget instanceof Switch) {
                ((SwitchFieldView)this).setCompanionRules(true);
                ((Switch) _widget).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        getAdapter().updateData(getPosition(), getFieldValue());
                        // The keyboard is hidden on each toggle; this cast needs getContext() to
                        // be an Activity.
                        FieldViewFactory.hideSoftKeyboard((Activity) getContext(), _widget);
                        for (CheckListItemNodeCompanionDTO rule : _rules) {
                            _adapter.manageCompanionRules(getFieldValue(), rule, _fieldDesc);
                            _adapter.notifyDataSetChanged(rule.getTargetId());
                        }
                    }
                });
            } else if (_widget instanceof Spinner) {
                ((Spinner) _widget).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        getAdapter().updateData(getPosition(), getFieldValue());
                        for (CheckListItemNodeCompanionDTO rule : _rules) {
                            _adapter.manageCompanionRules(getFieldValue(), rule, _fieldDesc);
                            _adapter.notifyDataSetChanged(rule.getTargetId());
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        //Do nothing
                    }
                });
            } else if (this instanceof MultiSpinnerFieldView) {
                ((MultiSpinnerFieldView)this).setCompanionRules(true);
            } else if (this instanceof MultiSwitchFieldView) {
                ((MultiSwitchFieldView)this).setCompanionRules(true);
            }
        } else {
            // Without rules, each widget still reports its changes through updateData, and the
            // multi-value views get the flag cleared.
            if (_widget instanceof EditText) {
                ((EditText) _widget).removeTextChangedListener(_textWatcher);
                ((EditText) _widget).addTextChangedListener(_textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        //Do nothing
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        getAdapter().updateData(getPosition(), getFieldValue());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        //Do nothing
                    }
                });
            } else if (_widget instanceof Switch) {
                ((SwitchFieldView)this).setCompanionRules(false);
                ((Switch) _widget).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        getAdapter().updateData(getPosition(), getFieldValue());
                    }
                });
            } else if (_widget instanceof Spinner) {
                ((Spinner) _widget).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        getAdapter().updateData(getPosition(), getFieldValue());
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        //Do nothing
                    }
                });
            } else if (this instanceof MultiSpinnerFieldView) {
                ((MultiSpinnerFieldView)this).setCompanionRules(false);
            } else if (this instanceof MultiSwitchFieldView) {
                ((MultiSwitchFieldView)this).setCompanionRules(false);
            }
        }
    }
}
