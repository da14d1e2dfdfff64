/*
 * Builds and drives a checklist form shown in a ListView, and takes the callbacks its field views
 * and loading task make through FieldViewAdapter. The constructor stores its inputs, indexes every
 * ScreenFieldDesc by field key, then calls buildScreen. Unless fromSave is set, buildScreen shows
 * a spinner, applies the companion rules to the stored values and starts a LoadCheckListTask that
 * fills the adapter. Companion rules change the mandatory, visible and read-only flags of target
 * descriptors, which the adapter then applies to any existing views. validate checks every adapter
 * row, marks errors and scrolls to the first invalid field; addDoc counts down pending documents
 * before adding the held rows.
 */
package s4e.pvsoft.ui.builder;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.CheckListBlockNodeLightDTO;
import s4e.pvsoft.client.dto.CheckListItemNodeCompanionDTO;
import s4e.pvsoft.client.dto.forms.ScreenFieldDesc;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.entity.CheckListEntity;
import s4e.pvsoft.model.entity.FileDocumentEntity;
import s4e.pvsoft.tools.DateHelper;
import s4e.pvsoft.tools.NumberTools;
import s4e.pvsoft.ui.activities.CheckListActivity;
import s4e.pvsoft.ui.adapters.CheckListFieldAdapter;
import s4e.pvsoft.ui.task.CheckListField;
import s4e.pvsoft.ui.task.LoadCheckListTask;
import s4e.pvsoft.ui.views.FieldView;
import s4e.pvsoft.ui.views.FieldViewAdapter;

/**
 * Passed to the adapter and the loading task as their FieldViewAdapter, so row views and the task
 * report values, documents and rule changes back here.
 */
public class CheckListBuilder implements FieldViewAdapter {
    /**
     * Created in buildScreen; every row lookup, view lookup and position used for scrolling goes
     * through it.
     */
    private CheckListFieldAdapter _adapter;
    /**
     * Rows held back by setPendingDoc until _pendingDocs falls to zero in addDoc.
     */
    private List<CheckListField> _pendingFields;

    private int _pendingDocs = 0;
    /**
     * When true, buildScreen only attaches the adapter and loads nothing.
     */
    private Boolean _fromSave = false;


    private CheckListActivity _context;
    /**
     * Field descriptors grouped by block key in insertion order; scrollViewToField walks this
     * order and getAllFields keeps it.
     */
    private LinkedHashMap<String, List<ScreenFieldDesc>> _items=null;
    private LinkedHashMap<String, CheckListBlockNodeLightDTO> _groups=null;
    /**
     * Keyed by the field key of the rule's source field; each list holds the rules that source
     * drives.
     */
    private Map<String, List<CheckListItemNodeCompanionDTO>> _rules=null;
    private CheckListEntity _checkList=null;
    private ProgressDialog _progressDialog;
    private ListView _fieldsContainer;
    /**
     * May be null; disableAllFields reads null as false.
     */
    private Boolean _disableAllFields;
    private boolean _isDownloaded;
    private File _externalDir;
    // To fire the rules on the given CheckList
    private HashMap<String, ScreenFieldDesc> _itemsByKey;

    /**
     * Constructor of the Screen builder
     * @param checkListActivity the current context
     * @param checkList : CheckList which will be displayed with its ScreenFields
     * @param blockNodes : Blocks on which are attached ScreenFields
     * @param screenFields : ScreenFields stored by Block for each ScreenField of the CheckList
     * @param companionRules : Rules to apply on this CheckList
     * @param fieldList : ListView to display the CheckList
     * @param isReadOnly : whether all fields are disabled
     * @param isDownloaded : whether the CheckList is downloaded
     * @param externalDir : external directory given to the loading task
     * @param fromSave : if true, the CheckList is not loaded when building the screen
     */
    public CheckListBuilder(CheckListActivity checkListActivity,
                            CheckListEntity checkList,
                            LinkedHashMap<String, CheckListBlockNodeLightDTO> blockNodes,
                            LinkedHashMap<String, List<ScreenFieldDesc>> screenFields,
                            Map<String, List<CheckListItemNodeCompanionDTO>> companionRules,
                            ListView fieldList,
                            Boolean isReadOnly,
                            boolean isDownloaded,
                            File externalDir,
                            boolean fromSave) {
        this._context = checkListActivity;
        this._items = screenFields;
        this._groups = blockNodes;
        this._rules = companionRules;
        this._checkList=checkList;
        this._fieldsContainer=fieldList;
        this._disableAllFields=isReadOnly;
        this._isDownloaded=isDownloaded;
        this._externalDir = externalDir;
        this._fromSave = fromSave;
        // Holds the same ScreenFieldDesc objects as _items, so a flag a rule sets here is also
        // seen through _items and the adapter rows. If two blocks share a field key, the later put
        // wins.
        _itemsByKey = new HashMap<String, ScreenFieldDesc>();
        if (_items != null) {
            for (List<ScreenFieldDesc> lines : _items.values()) {
                for (ScreenFieldDesc item : lines) {
                    _itemsByKey.put(item.getFieldKey(), item);
                }
            }
        }
        // Runs last because it reads the adapter container, the checklist and the maps set above.
        buildScreen();
    }

    /**
     * Runs every rule of every source field on the given value map. When values is non-null,
     * _rules must be set. A source key missing from values gives null, which the rules treat as
     * empty.
     */
    private void applyRules(HashMap<String, Object> values) {
        // Manage Conditions
        if (values != null) {
            // Goes over the HashMap by key, so when several sources target the same field, the
            // last one applied sets that flag.
            for (ScreenFieldDesc source : _itemsByKey.values()) {
                String key = source.getFieldKey();
                if (_rules.get(key) != null) {
                    for (CheckListItemNodeCompanionDTO rule : _rules.get(key)) {
                        manageCompanionRules(values.get(key), rule, source);
                    }
                }
            }
        }
    }

    /**
     * Build the screen, setting all data
     */
    private void buildScreen() {
        // The adapter starts empty; the loading task or addDoc fills it later.
        _adapter = new CheckListFieldAdapter(this._context, 0, this);
        _fieldsContainer.setAdapter(_adapter);
        _fieldsContainer.setDivider(null);

        // With fromSave, no spinner, rule pass or loading task runs here;
        // restoreViewWithCurrentValues does that work later.
        if (!_fromSave) {
            // Not cancelable, so it stays up until hideProgressDialog dismisses it.
            _progressDialog = new ProgressDialog(_context, R.style.LoadingSpinner);
            _progressDialog.setCancelable(false);
            _progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            _progressDialog.show();
            // Apply the companion rules on the stored values
            applyRules(_checkList.getFieldValue());

            new LoadCheckListTask(getContext(),
                    _checkList,
                    this, _adapter,
                    _checkList.getFieldValue(),
                    _checkList.getDocuments(),
                    _groups, _items, _isDownloaded, _externalDir).execute();
        }
    }

    /**
     * Reset the screen by setting values on it
     * @param values values to set
     * @param documents documents to set
     */
    public void restoreViewWithCurrentValues(HashMap<String,Object> values, HashMap<String, List<FileDocumentEntity>> documents) {
        // Each call makes a new dialog and replaces the reference, so only the newest one can be
        // dismissed by hideProgressDialog.
        _progressDialog = new ProgressDialog(_context, R.style.LoadingSpinner);
        _progressDialog.setCancelable(false);
        _progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        _progressDialog.show();
        // Apply the companion rules on the current values
        applyRules(values);

        // Same task as in buildScreen, plus the current values and documents as two extra
        // arguments.
        new LoadCheckListTask(getContext(),
            _checkList,
            this, _adapter,
            _checkList.getFieldValue(),
            _checkList.getDocuments(),
            _groups, _items, _isDownloaded, _externalDir, values, documents).execute();
    }

    /**
     * Any exception from the rule, including a null target, is printed and swallowed, so the
     * applyRules loop goes on with the next rule.
     */
    @Override
    public void manageCompanionRules(Object textFieldValue, CheckListItemNodeCompanionDTO rule, ScreenFieldDesc source) {
        try {
            manageCompanionRules(rule.getRuleType(), textFieldValue, rule.getRuleValue(), rule.getTargetId(), source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update the data on a FieldView
     * @param key  key of the field
     */
    @Override
    public void notifyDataSetChanged(String key) {
        // Copies the descriptor's read-only and visible flags onto the field's view; a key with no
        // view does nothing. An unknown key with a view gives a null target, and that exception is
        // logged with the key.
        try {
            FieldView view = getFieldView(key);
            ScreenFieldDesc target = _itemsByKey.get(key);

            if (view != null) {
                view.setFieldEnable(!target.isReadOnly());
                view.setVisible(target.isVisible());
            }
        }catch (Exception e){
            AppLog.e("notifyDataSetChanged", key);
            e.printStackTrace();
        }
    }

    @Override
    public void updateBlockNbDuplicate(Object result, Integer position) {
        // Forwards to the activity with the arguments in the reverse order.
        _context.updateBlockNbDuplicate(position, result);
    }

    public FieldView getFieldView(String key) {
        try {
            // The adapter's view map is keyed by field key; a missing key returns null, and any
            // exception during the lookup or cast also ends in null.
            return (FieldView) _adapter.getViews().get(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Update the data on a CheckListField
     * @param index the position of the CheckListField in the adapter
     * @param result the data
     */
    @Override
    public void updateData(Integer index, Object result) {
        // A null index is ignored, as is a position with no row. Unlike updateDocumentData, the
        // adapter is not refreshed here.
        if (index != null) {
            CheckListField field = _adapter.getItem(index.intValue());
            if (field != null) {
                field.setValue(result);
            }
        }
    }

    /**
     * Update the documents on a CheckListField
     * @param index the position of the CheckListField in the adapter
     * @param result the document
     */
    @Override
    public void updateDocumentData(Integer index, FileDocumentEntity result){
        if (index != null) {
            CheckListField field = _adapter.getItem(index.intValue());
            if (field != null) {
                field.addDoc(result);
                // Refreshes the list so the row shows the added document.
                _adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets one flag on the target descriptor from the source value and the rule type, then pushes
     * it to the view. An empty String counts as no value, so for VISIBLE_FILLED a value of ""
     * hides the target exactly as null does.
     */
    public void manageCompanionRules(Integer ruleType, Object textFieldValue, String ruleValue, String targetId, ScreenFieldDesc source){
        if ((textFieldValue instanceof String) && "".equals(textFieldValue)) {
            textFieldValue = null;
        }

        // An unknown targetId gives null here, and the first set call then throws, which the
        // three-argument overload catches.
        ScreenFieldDesc target = _itemsByKey.get(targetId);

        _adapter.getItem(targetId);

        // Each rule type sets its flag both ways: true when its condition holds and false
        // otherwise, so a rule always overwrites what an earlier rule set on that flag.
        if(DaoConstant.COMPANION_RULE_MANDATORY_FILLED.equals(ruleType)){
            if(textFieldValue!=null){
                target.setMandatory(true);
            }else{
                target.setMandatory(false);
            }
        }else if(DaoConstant.COMPANION_RULE_MANDATORY_EMPTY.equals(ruleType)){
            if(textFieldValue!=null){
                target.setMandatory(false);
            }else{
                target.setMandatory(true);
            }
        }else if(DaoConstant.COMPANION_RULE_VISIBLE_FILLED.equals(ruleType)){
            if(textFieldValue!=null){
                target.setVisible(true);
            }else{
                target.setVisible(false);
            }
        }else if(DaoConstant.COMPANION_RULE_VISIBLE_EMPTY.equals(ruleType)){
            if(textFieldValue!=null){
                target.setVisible(false);
            }else{
                target.setVisible(true);
            }
        }else if(DaoConstant.COMPANION_RULE_DISABLE_FILLED.equals(ruleType)){
            if(textFieldValue!=null){
                target.setReadOnly(true);
            }else{
                target.setReadOnly(false);
            }
        }else if(DaoConstant.COMPANION_RULE_DISABLE_EMPTY.equals(ruleType)){
            if(textFieldValue!=null){
                target.setReadOnly(false);
            }else{
                target.setReadOnly(true);
            }
        }else if(DaoConstant.COMPANION_RULE_MANDATORY_VALUE_AT.equals(ruleType)){
            // VALUE_AT and VALUE_NOT_AT rules compare with equals below, so a value whose type
            // does not match the source field never counts as equal.
            if(equals(source, textFieldValue, ruleValue)){
                target.setMandatory(true);
            }else{
                target.setMandatory(false);
            }
        }else if(DaoConstant.COMPANION_RULE_MANDATORY_VALUE_NOT_AT.equals(ruleType)) {
            if (!equals(source, textFieldValue, ruleValue)) {
                target.setMandatory(true);
            } else {
                target.setMandatory(false);
            }
        }else if(DaoConstant.COMPANION_RULE_VISIBLE_VALUE_AT.equals(ruleType)){
            if(equals(source, textFieldValue, ruleValue)){
                target.setVisible(true);
            }else{
                target.setVisible(false);
            }
        }else if(DaoConstant.COMPANION_RULE_VISIBLE_VALUE_NOT_AT.equals(ruleType)) {
            if (!equals(source, textFieldValue, ruleValue)) {
                target.setVisible(true);
            } else {
                target.setVisible(false);
            }
        }else if(DaoConstant.COMPANION_RULE_DISABLE_VALUE_AT.equals(ruleType)){
            if(equals(source, textFieldValue, ruleValue)){
                target.setReadOnly(true);
            }else{
                target.setReadOnly(false);
            }
        }else if(DaoConstant.COMPANION_RULE_DISABLE_VALUE_NOT_AT.equals(ruleType)) {
            if (!equals(source, textFieldValue, ruleValue)) {
                target.setReadOnly(true);
            } else {
                target.setReadOnly(false);
            }
        }else if(DaoConstant.COMPANION_RULE_VISIBLE_VALUE_IN.equals(ruleType)){
            // IN and NOT_IN rules are substring tests through contains below, not list membership.
            if(contains(source, textFieldValue, ruleValue)){
                target.setVisible(true);
            }else{
                target.setVisible(false);
            }
        }else if(DaoConstant.COMPANION_RULE_VISIBLE_VALUE_NOT_IN.equals(ruleType)) {
            if (!contains(source, textFieldValue, ruleValue)) {
                target.setVisible(true);
            } else {
                target.setVisible(false);
            }
        }

        // Is a new CheckList then all Photo Fields are editable
        if (_checkList.getLocalId() == null && _checkList.getServerId() == null && target.getFieldType() == 8) {
            target.setReadOnly(false);
        }

        // The targetId argument is not used; the adapter finds the view from the descriptor.
        applyRuleIfViewExists(targetId, target);
    }

    private void applyRuleIfViewExists(String targetId, ScreenFieldDesc target) {
        _adapter.applyRuleIfViewExists(target);
    }

    /**
     * Compares a source value with a rule's text value; the kind of comparison depends on the
     * source field type. Example: an integer field with rule "5" and value Integer 5 gives true,
     * while a String "5" gives false because only an Integer is checked. Types not listed, and any
     * type mismatch, give false.
     */
    private Boolean equals(ScreenFieldDesc screenFieldDesc, Object textFieldValue, String ruleValue) {
        if ((screenFieldDesc.getFieldType() == 0) ||
                (screenFieldDesc.getFieldType() == 17) ||
                (screenFieldDesc.getFieldType() == 2) ||
                (screenFieldDesc.getFieldType() == 27)) {
            if (screenFieldDesc.isDouble()) {
                if (textFieldValue instanceof Double) {
                    return NumberTools.safeEquals(NumberTools.parseDouble(ruleValue), (Double) textFieldValue);
                }
            } else if (screenFieldDesc.isInteger()) {
                if (textFieldValue instanceof Integer) {
                    return NumberTools.safeEquals(NumberTools.parseInteger(ruleValue), (Integer) textFieldValue);
                }
            } else {
                if (textFieldValue instanceof String) {
                    return NumberTools.safeEquals(ruleValue, (String) textFieldValue);
                }
            }
        } else if (screenFieldDesc.getFieldType() == 3) {
            // The rule value is read as epoch milliseconds, and both dates are cut to midnight, so
            // two times on the same day match.
            if (textFieldValue instanceof Long) {
                // Compare the dates without their time
                Date fromStringRule = new Date();
                fromStringRule.setTime(NumberTools.parseLong(ruleValue));
                fromStringRule = DateHelper.dateAt0h00(fromStringRule);

                Date fromSource = new Date(((Long)textFieldValue).longValue());
                fromSource = DateHelper.dateAt0h00(fromSource);
                return NumberTools.safeEquals(fromStringRule, fromSource);
            }

        } else if (screenFieldDesc.getFieldType() == 7) {
            if (textFieldValue instanceof Boolean) {
                // Unboxes the Boolean, so a rule text that parses to the same truth value matches.
                if (NumberTools.parseBoolean(ruleValue) == (Boolean) textFieldValue) {
                    return true;
                }
            }
        } else if (screenFieldDesc.getFieldType() == 1) {
            // Type 1 passes the raw value object to safeEquals with no type check.
            return NumberTools.safeEquals(ruleValue, textFieldValue);
        } else if (screenFieldDesc.getFieldType() == 26) {
            // We concatenate all the list with this format 'xxxx1_SEP_xxxx2_SEP_..._SEP_xxxxN'

            final List<String> tmpValues = textFieldValue == null ? new ArrayList<String>() : (List<String>) textFieldValue;
            String imploded = "";
            for (final String str : tmpValues) {
                if (imploded.equals("")) {
                    imploded = str;
                    continue;
                }
                imploded += "_SEP_" + str;
            }
            return NumberTools.safeEquals(ruleValue, imploded);
        }
        return false;
    }

    /**
     * Substring test on the value's text form. Example: rule "5" with Integer 15 gives "15", which
     * contains "5", so true. Null rule or null value gives false.
     */
    private Boolean contains(ScreenFieldDesc screenFieldDesc, Object textFieldValue, String ruleValue) {
        if (ruleValue == null || textFieldValue == null) {
            return false;
        }

        // A list value is joined the same way as in equals, so rule "B" matches ["A","B"] through
        // "A_SEP_B".
        if (screenFieldDesc.getFieldType() == 26) {
            String imploded = "";
            final List<String> tmpValues = (List<String>) textFieldValue;
            for (final String str : tmpValues) {
                if (imploded.equals("")) {
                    imploded = str;
                    continue;
                }
                imploded += "_SEP_" + str;
            }
            return imploded.contains(ruleValue);
        }
        return ("" + textFieldValue).contains(ruleValue);
    }

    /**
     * Validate all field, update the error in each field.
     * And return if all is valid.
     * @return true if all is valid
     */
    public boolean validate(Boolean isCheckMandatory) {
        // Every row is checked with no early exit, so each one gets its error set or cleared; only
        // the first invalid key is kept for scrolling.
        boolean result = true;
        String invalidField = null;

        for (CheckListField field : getData()) {
            if (field.getScreenFieldDesc() != null) {
                Boolean previousMandatory = field.getScreenFieldDesc().isMandatory();

                // When mandatory checks are off, the flag is cleared for this check only and
                // restored just after, so the descriptors end unchanged.
                if(!isCheckMandatory){
                    field.getScreenFieldDesc().setMandatory(false);
                }

                if(!isValidateField(field.getScreenFieldDesc(), field.getValue(), field.getFiles())){
                    if(invalidField == null){
                        invalidField = field.getScreenFieldDesc().getFieldKey();
                    }
                    result = false;
                }

                field.getScreenFieldDesc().setMandatory(previousMandatory);
            }
        }

        // Scroll to the first invalid field
        scrollViewToField(invalidField, result);
        return result;
    }

    /**
     * Type 8 fields pass or fail only on having files. Other fields are checked only when visible,
     * editable and mandatory, in this order: empty, then integer format, then double format.
     * Example: a mandatory integer field holding "12a" gets the integer error. A passing field
     * gets a null error, which clears an earlier one.
     */
    private boolean isValidateField(ScreenFieldDesc screenFieldDesc, Object previousValue, List<FileDocumentEntity> files){
        boolean isValidate = false;
        CharSequence error = null;

        Object value = previousValue;
        if(screenFieldDesc.getFieldType() == 8){
            value = files;
        }

        if(8 == screenFieldDesc.getFieldType()) {
            if (screenFieldDesc.isVisible() && !screenFieldDesc.isReadOnly() && screenFieldDesc.isMandatory() && (files == null || files.size() == 0)) {
                error = getContext().getText(R.string.mandatory_field);
            } else {
                isValidate = true;
            }
        } else if(screenFieldDesc.isVisible() && ! screenFieldDesc.isReadOnly() && screenFieldDesc.isMandatory()) {
            if (screenFieldDesc.isMandatory() && (value == null || "".equals(value))) {
                error = getContext().getText(R.string.mandatory_field);
            } else if (screenFieldDesc.isInteger() && !NumberTools.isInteger("" + value)) {
                error = getContext().getText(R.string.integer_field);
            } else if (screenFieldDesc.isDouble() && !NumberTools.isDouble("" + value)) {
                error = getContext().getText(R.string.double_field);
            } else {
                isValidate = true;
            }
        } else {
            isValidate = true;
        }

        updateFieldWithError(screenFieldDesc, error);

        return isValidate;
    }

    /**
     * Writes the error to the descriptor as well as any existing view, so a row built later can
     * show it.
     */
    private void updateFieldWithError(final ScreenFieldDesc screenFieldDesc, final CharSequence error) {
        FieldView fieldView = getFieldView(screenFieldDesc.getFieldKey());
        if (fieldView != null) {
            fieldView.setError(error);
        }
        screenFieldDesc.setError(error);
    }

    /**
     * Scroll the listView to the given field if the validation failed
     *
     * @param parentFieldKey the key of the field
     * @param isOK the validation result
     */
    private void scrollViewToField(String parentFieldKey, boolean isOK){
        // The index counts block headers and fields in _items order but is only tested for being
        // above -1; the scroll itself uses the adapter position of the key, with the row placed 10
        // pixels from the top over 200 ms.
        try {
            if(parentFieldKey != null && ! isOK){
                int index = -1;
                boolean found = false;
                Iterator<String> it = _items.keySet().iterator();
                while(it.hasNext() && !found){
                    String currentBlock = it.next();
                    index ++;
                    for(ScreenFieldDesc field: _items.get(currentBlock)){
                        index ++;
                        if(parentFieldKey.equals(field.getFieldKey())){
                            found = true;
                            break;
                        }
                    }
                }

                if(index > -1){
                    _fieldsContainer.smoothScrollToPositionFromTop(_adapter.getItemPosition(parentFieldKey), 10, 200);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scroll the listView to the given group
     *
     * @param parentFieldKey the group
     */
    public void scrollToGroup(String parentFieldKey) {
        try {
            // Scrolls to the group's header row in the adapter; an unknown group or any other
            // exception is printed and ignored.
            _fieldsContainer.smoothScrollToPositionFromTop(_adapter.getGroupPosition(parentFieldKey), 10, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the top from the root view
     *
     * @param v the view
     * @return top
     */
    private int getRelativeTop(View v) {
        // Adds up the top offsets of each parent until the parent is the root view.
        if (v.getParent() == v.getRootView())
            return v.getTop();
        else
            return v.getTop() + getRelativeTop((View) v.getParent());
    }

    /**
     * Return all fields
     * @return all fields
     */
    public List<ScreenFieldDesc> getAllFields() {
        // Flattens the blocks in insertion order into a new list of the same descriptor objects.
        List<ScreenFieldDesc> fields = new ArrayList<>();
        for (List<ScreenFieldDesc> tmpFields : _items.values()) {
            fields.addAll(tmpFields);
        }
        return fields;
    }

    public boolean disableAllFields(){
        return _disableAllFields == null ? false : _disableAllFields.booleanValue();
    }

    public List<CheckListField> getData(){
        List<CheckListField> result = new ArrayList<CheckListField>();

        // Takes the rows as they are in the adapter at the time of the call, in adapter order.
        for(int index=0; index<_adapter.getCount(); index++){
            result.add((CheckListField) _adapter.getItem(index));
        }

        return result;
    }

    public void addDoc(){
        // Each call stands for one finished document. Example: after setPendingDoc(3, rows) the
        // third call adds the rows. Calls made once the count is zero do nothing.
        if(_pendingDocs > 0){
            _pendingDocs --;

            if(_pendingDocs == 0) {
                // The rows are added on the UI thread because Android list adapters must be
                // changed there.
                _context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _adapter.addAll(_pendingFields);
                    }
                });
            }
        }
    }

    public void hideProgressDialog() {
        // Clearing the reference makes repeat calls harmless.
        if (_progressDialog != null) {
            _progressDialog.dismiss();
            _progressDialog = null;
        }
    }

    public CheckListFieldAdapter getAdapter() {
        return _adapter;
    }

    /**
     * Get a long, identifying a ScreenField thanks to its parent
     * @param x : parent
     * @param y : child
     * @return long: identification of the object
     */
    public long getChildId(long x, long y) {
        // Puts x's low 31 bits in bits 32 to 62, sets the top bit, and ORs y into the low bits.
        // Example: x=1, y=2 gives 0x8000000100000002.
        return (x & 0x7FFFFFFFL) << 32 | 0x8000000000000000L | y;
    }

    public Context getContext(){
        return _context;
    }

    public Map<String, List<CheckListItemNodeCompanionDTO>> getRules(){
        return _rules;
    }

    /**
     * Must run before the addDoc calls it counts; a count of zero means addDoc never adds these
     * rows.
     */
    public void setPendingDoc(int pendingDoc, List<CheckListField> pendingFields){
        _pendingDocs = pendingDoc;
        _pendingFields = pendingFields;
    }
}
