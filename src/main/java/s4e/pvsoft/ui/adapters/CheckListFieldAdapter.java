/*
 * Binds a check list's rows, each either a group heading or a form field, to views. Headings are
 * inflated from a layout and get an optional help icon. Field rows are created by FieldViewFactory
 * from the field description and the builder's rules for that key. Recycled field rows are updated
 * in place. Two maps record, by field key, the FieldView and the position from the most recent
 * bind. applyRuleIfViewExists uses the view map to push visibility, read-only and mandatory flags
 * onto views already built. The lookup helpers scan all rows in order.
 */
package s4e.pvsoft.ui.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import s4e.pvsoft.R;
import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;
import s4e.pvsoft.tools.FormFieldHelper;
import s4e.pvsoft.tools.IconHelper;
import s4e.pvsoft.ui.activities.CheckListActivity;
import s4e.pvsoft.ui.builder.CheckListBuilder;
import s4e.pvsoft.ui.task.CheckListField;
import s4e.pvsoft.ui.views.DocumentFieldView;
import s4e.pvsoft.ui.views.FieldView;
import s4e.pvsoft.ui.views.FieldViewFactory;

public class CheckListFieldAdapter extends ArrayAdapter<CheckListField> {

    /**
     * View type ids 0 to 8; getViewTypeCount returns 9 to cover all of them.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_ITEM_TEXT = 1;
    private static final int TYPE_ITEM_EDIT_TEXT = 2;
    private static final int TYPE_ITEM_SWITCH = 3;
    private static final int TYPE_ITEM_LIST = 4;
    private static final int TYPE_ITEM_MULTI_LIST = 5;
    private static final int TYPE_ITEM_DATE = 6;
    private static final int TYPE_ITEM_RADIO = 7;
    private static final int TYPE_ITEM_DOC = 8;

    /**
     * Field key to the FieldView that last showed it. Entries are dropped when that view is
     * rebound to another field.
     */
    private HashMap<String, FieldView> _views = new HashMap<>();
    /**
     * Field key to the position at which it was last bound. Entries are overwritten but never
     * removed.
     */
    private HashMap<String, Integer> _positions = new HashMap<>();

    private Context _context;
    private CheckListBuilder _checkListBuilder;


    public CheckListFieldAdapter(CheckListActivity context, int resource, CheckListBuilder checkListBuilder) {
        super(context, resource);
        this._checkListBuilder = checkListBuilder;
        this._context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CheckListField checkListField = getItem(position);
        // Runs on every bind, so the progress dialog is hidden as soon as any row is drawn.
        _checkListBuilder.hideProgressDialog();

        View view;
        int type = getItemViewType(position);
        if (type == TYPE_GROUP) {
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.list_check_list_item, parent, false);
            } else {
                view = convertView;
            }
            String blockName = checkListField.getBlockName();
            boolean isHelp = checkListField.getIsHelp();
            TextView heading = (TextView) view.findViewById(R.id.item);
            heading.setText(blockName);
            Drawable drawableHelp = null;
            View.OnClickListener onClickListener = null;
            // For non-help headings, the listener and the drawable stay null. Setting them anyway
            // clears the icon and the click action a recycled heading may still carry.
            if (isHelp) {
                String helpStr = checkListField.getHelpStr();
                drawableHelp = IconHelper.createIcon(getContext(), getContext().getResources().getText(R.string.icon_help), 17);
                drawableHelp.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.mainColor2), PorterDuff.Mode.SRC_IN));
                onClickListener = FormFieldHelper.getInformationClickListener(getContext(), helpStr);
            }
            heading.setOnClickListener(onClickListener);
            heading.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableHelp, null);
        } else {
            view = convertView;
            List<CheckListItemNodeCompanionDTO> checkListItemNodeCompanionDTOs = null;
            Map<String, List<CheckListItemNodeCompanionDTO>> rules = _checkListBuilder.getRules();
            if(rules != null){
                // The companion rules for this field; this stays null when the builder has no
                // rules map or none for the key.
                checkListItemNodeCompanionDTOs = rules.get(checkListField.getScreenFieldDesc().getFieldKey());

            }
            // Only field rows reach this branch, and the view-type split means a non-null
            // convertView here was built as a FieldView.
            FieldView fieldView = (FieldView) convertView;
            if (convertView == null) {
                _views.remove(checkListField.getScreenFieldDesc().getFieldKey());
                fieldView = FieldViewFactory.factory(getContext(), checkListField.getScreenFieldDesc(), _checkListBuilder, position, checkListItemNodeCompanionDTOs);
                view = fieldView;
                view.setBackgroundColor(getContext().getResources().getColor(R.color.mainBackgroundColor));
                fieldView.setFieldId(checkListField.getScreenFieldDesc().getFieldKey());
                fieldView.setPosition(position);
            } else {
                // A recycled view may still be registered under the key of the field it showed
                // before. Removing both keys stops the map from pointing at a view that now shows
                // a different field.
                _views.remove(checkListField.getScreenFieldDesc().getFieldKey());
                _views.remove(fieldView.getFieldDesc().getFieldKey());
                fieldView.updateLabel(checkListField.getScreenFieldDesc(), checkListItemNodeCompanionDTOs);
                fieldView.setPosition(position);
                fieldView.updateFieldWithDescription();
            }
            // The value is set after any label or description update, on both fresh and recycled
            // views.
            fieldView.setFieldValue(checkListField.getValue());
            // Update document fields
            if (fieldView instanceof DocumentFieldView && checkListField.getFiles() != null) {
                DocumentFieldView documentFieldView = (DocumentFieldView) fieldView;
                // Clearing first stops a recycled document view from keeping the files of the
                // field it showed before.
                documentFieldView.resetFiles();
                documentFieldView.refreshDocument(checkListField.getFiles());
            }

            // Applied after binding, so it overrides any enabled state the view just got.
            if (_checkListBuilder.disableAllFields()) {
                fieldView.setFieldEnable(false);
            }
            _views.put(checkListField.getScreenFieldDesc().getFieldKey(), fieldView);
            _positions.put(checkListField.getScreenFieldDesc().getFieldKey(), position);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the numeric field type to a view type. For example, types 0 and 2 both become
        // TYPE_ITEM_EDIT_TEXT, 26 becomes TYPE_ITEM_MULTI_LIST, and any unlisted number falls back
        // to TYPE_ITEM_TEXT.
        CheckListField checkListField = getItem(position);
        int type;
        if (!checkListField.isItem()) {
            type = TYPE_GROUP;
        } else {
            Integer fieldType = getItem(position).getScreenFieldDesc().getFieldType();

            if (17 == fieldType) {
                type = TYPE_ITEM_TEXT;
            } else if (7 == fieldType) {
                type = TYPE_ITEM_SWITCH;
            } else if (0 == fieldType ||
                    2 == fieldType) {
                type = TYPE_ITEM_EDIT_TEXT;
            } else if (1 == fieldType) {
                type = TYPE_ITEM_LIST;
            } else if (26 == fieldType) {
                type = TYPE_ITEM_MULTI_LIST;
            } else if (27 == fieldType) {
                type = TYPE_ITEM_RADIO;
            } else if (8 == fieldType) {
                type = TYPE_ITEM_DOC;
            } else if (3 == fieldType) {
                type = TYPE_ITEM_DATE;
            } else {
                type = TYPE_ITEM_TEXT;
            }
        }

        return type;
    }

    /**
     * Returns the first field row whose key matches, skipping headings, or null if there is none.
     */
    public CheckListField getItem(String fieldKey) {
        for (int i = 0; i < getCount(); ++i) {
            CheckListField item = getItem(i);
            if (item.isItem() && fieldKey.equals(item.getScreenFieldDesc().getFieldKey())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the index of the first field row with this key, or 0 when none matches.
     */
    public int getItemPosition(String fieldKey) {
        //TODO Use a map or something efficient
        for (int i = 0; i < getCount(); ++i) {
            CheckListField item = getItem(i);
            if (item.isItem() && fieldKey.equals(item.getScreenFieldDesc().getFieldKey())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Matches heading rows by their id instead of a field key; returns 0 when none matches.
     */
    public int getGroupPosition(String fieldKey) {
        for (int i = 0; i < getCount(); ++i) {
            CheckListField item = getItem(i);
            if (!item.isItem() && fieldKey.equals(item.getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Null for a key whose row has never been bound.
     */
    public Integer getFieldPosition(String fieldId) {
        return _positions.get(fieldId);
    }

    /**
     * Only fields whose view is currently held in the map are touched. The flags are written to
     * both the view and its own field description.
     */
    public void applyRuleIfViewExists(ScreenFieldDesc screenFieldDesc) {
        FieldView view = _views.get(screenFieldDesc.getFieldKey());
        if (view != null) {
            view.setVisible(screenFieldDesc.isVisible());
            view.setFieldEnable(!screenFieldDesc.isReadOnly());
            view.getFieldDesc().setVisible(screenFieldDesc.isVisible());
            view.getFieldDesc().setMandatory(screenFieldDesc.isMandatory());
            view.getFieldDesc().setReadOnly(screenFieldDesc.isReadOnly());
        }
    }

    public HashMap<String, FieldView> getViews() {
        return _views;
    }

}
