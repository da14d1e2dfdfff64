/*
 * Shows a field with several selectable options through a MultiSpinner and keeps a parallel list
 * of FieldItem entries that mirrors the spinner's checked state. updateFieldWithDescription builds
 * that list and the spinner's adapter from the description's field items in the same key order,
 * preselects the first entry, and installs the listener that copies the spinner's selection into
 * the list. On each selection change, the listener sends the chosen values to the
 * FieldViewAdapter. When FieldView has flagged companion rules, it also asks the adapter to apply
 * each rule and refresh that rule's target.
 */
package s4e.pvsoft.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.R;
import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;
import s4e.pvsoft.ui.MultiSpinner;

public class MultiSpinnerFieldView extends FieldView {

    private MultiSpinner.MultiSpinnerListener onSelectedListener;
    private MultiSpinner _multiSpinner;
    /**
     * Set by FieldView.appyRules during the super constructor; there is no initializer, so the
     * value survives once this class's fields are initialized. Null reads as false.
     */
    private Boolean companionRules;

    /**
     * Gets the as spinner.
     * @return the as spinner
     */
    public MultiSpinner spinner() {
        return (MultiSpinner) getWidget();
    }

    /**
     * Assigned in initWidget during the super constructor, so it must stay without an initializer,
     * or the list would be reset to null afterwards.
     */
    private List<FieldItem> lst;

    /**
     * Instantiates a new multi spinner field view.
     *
     * @param context   the context
     * @param fieldDesc the field desc
     * @param adapter   the adapter
     * @param position
     */
    public MultiSpinnerFieldView(Context context, ScreenFieldDesc fieldDesc, FieldViewAdapter adapter, Integer position, List<CheckListItemNodeCompanionDTO> rules) {
        super(context, fieldDesc, adapter, position, rules);
    }

    @Override
    public Object getFieldValue() {
        List<String> value = new ArrayList<>();

        // Entries equal to " - " are dropped even when selected. Example: items [" - ", A, B] with
        // all three selected give [A, B].
        for (FieldItem cur : lst) {
            if (cur.getSelected() && !" - ".equals(cur.getValue()))
                value.add(cur.getValue());
        }
        return value;
    }

    @Override
    public void setFieldValue(Object value) {
        int j=0;
        boolean[] myselections = new boolean[lst.size()];

        if (value instanceof String) {
            j=0;
            for (FieldItem cur : lst) {
                myselections[j] = false;
                // Example: items [A, B, C] and the value "A_SEP_C" give the selections [true,
                // false, true]; parts that match no item are ignored.
                String[] splitVal = ((String)value).split("_SEP_");
                for (String curSplit : splitVal) {
                    if (curSplit.equals(cur.getValue())) {
                        myselections[j] = true;
                    }
                }
                j+=1;
            }
        } else if (value instanceof List) {
            j=0;
            for (FieldItem cur : lst) {
                myselections[j] = false;
                List<String> curList = (List<String>)value;
                for (String curSplit : curList) {
                    if (curSplit.equals(cur.getValue())) {
                        myselections[j] = true;
                    }
                }
                j+=1;
            }
        } else {
            j=0;
            for (FieldItem cur : lst) {
                myselections[j] = false;
                j+=1;
            }
        }

        spinner().setSelected(myselections);
        spinner().setClickable(true);
    }

    @Override
    public void setFieldEnable(boolean enable) {
        spinner().setEnabled(enable);
    }

    @Override
    public View initWidget(ScreenFieldDesc fieldDesc) {
        _multiSpinner = (MultiSpinner) getInflater().inflate(R.layout.multi_spinner_view, null);
        // _multiSpinner is assigned just above because updateFieldWithDescription configures it.
        updateFieldWithDescription();
        return _multiSpinner;
    }

    @Override
    public void updateFieldWithDescription() {
        ScreenFieldDesc fieldDesc = getFieldDesc();
        lst = new ArrayList<>();
        int j =0;
        // Only the first key's item starts selected, matching selected[0] set on the spinner
        // below. Both loops walk the same keySet, so index i in lst lines up with index i in the
        // spinner's adapter.
        for (Object k : fieldDesc.getFieldItems().keySet()) {
            if (j == 0) {
                lst.add(new FieldItem(true, fieldDesc.getFieldItems().get(k)));
            } else {
                lst.add(new FieldItem(false, fieldDesc.getFieldItems().get(k)));
            }
        j+=1;
        }

        ArrayAdapter<String> adapters = new ArrayAdapter(getContext(), R.layout.spinner_item);
        for (Object key : fieldDesc.getFieldItems().keySet())
        {
            adapters.add(fieldDesc.getFieldItems().get(key));
        }

        onSelectedListener = new MultiSpinner.MultiSpinnerListener() {
            @Override
            public void onItemsSelected(boolean[] selected) {
                // Copies the spinner's flags into lst by index before getFieldValue reads them.
                for (int i = 0; i < selected.length; i++)
                    lst.get(i).setSelected(selected[i]);

                getAdapter().updateData(getPosition(), getFieldValue());
                // getRules is read at event time, so rules changed through updateLabel apply to
                // the next selection.
                if (getCompanionRules()) {
                    for (CheckListItemNodeCompanionDTO rule : getRules()) {
                        _adapter.manageCompanionRules(getFieldValue(), rule, getFieldDesc());
                        _adapter.notifyDataSetChanged(rule.getTargetId());
                    }
                }
            }
        };

        _multiSpinner.setAdapter(adapters, false, onSelectedListener);
        _multiSpinner.setDefaultText(getContext().getString(R.string.noselect));
        _multiSpinner.setAllText(getContext().getString(R.string.all));
        int count = adapters.getCount();
        boolean[] selected = new boolean[count];
        // An empty item map gives an empty array and no preselection.
        if (count > 0)
            selected[0] = true;
        _multiSpinner.setSelected(selected);

    }


    public class FieldItem {
        Boolean selected;
        String value;

        public FieldItem(Boolean selected, String value) {
            this.selected = selected;
            this.value = value;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public Boolean getSelected() {
            return selected;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public void disableCheckBox(boolean disable) {
        spinner().disableCheckBox(disable);
    }

    public void setCompanionRules(boolean companionRules) {
        this.companionRules = companionRules;
    }

    public boolean getCompanionRules() {
        return companionRules != null && companionRules;
    }
}
