/*
 * Describes one form field: its key, label, type code, an ordered item list for choice fields, a
 * value type, companion links and a string-keyed property map. Flags such as read-only, mandatory,
 * immutable, live search and visible, along with min, max, visible lines and help page, are kept
 * in the property map under fixed keys rather than in fields. The value type is either set
 * directly or inferred from item keys by addItem, and the is* checks compare against it.
 */
package s4e.pvsoft.client.dto.forms;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import s4e.pvsoft.client.dto.DTO;

public class ScreenFieldDesc implements Serializable {

	/**
	 * Each field type constant has a different value, so a fieldType code matches at most one of
	 * these names.
	 */
	public static final int APP_FIELD_TYPE_ACTOR = 13;
	public static final int APP_FIELD_TYPE_ATTACHMENTS = 23;
	public static final int APP_FIELD_TYPE_BUTTON_POPUP = 28;
	public static final int APP_FIELD_TYPE_CHECKBOX = 16;
	public static final int APP_FIELD_TYPE_CUSTOM = 8;
	public static final int APP_FIELD_TYPE_DATE = 3;
	public static final int APP_FIELD_TYPE_DATE_TIME = 4;
	public static final int APP_FIELD_TYPE_LIST = 1;
	public static final int APP_FIELD_TYPE_MONTHLY_DOUBLE = 19;
	public static final int APP_FIELD_TYPE_MULTILINE_TEXT = 2;
	public static final int APP_FIELD_TYPE_MULTI_LIST = 26;
	public static final int APP_FIELD_TYPE_PLACEHOLDER = -1;
	public static final int APP_FIELD_TYPE_RADIO_CUSTOM_SWITCH = 27;
	public static final int APP_FIELD_TYPE_REFERENCE = 12;
	public static final int APP_FIELD_TYPE_REFERENCE_BRAND = 21;
	public static final int APP_FIELD_TYPE_REFERENCE_HARDWARE = 18;
	public static final int APP_FIELD_TYPE_REFERENCE_MANUFACTURER = 22;
	public static final int APP_FIELD_TYPE_SITE = 9;
	public static final int APP_FIELD_TYPE_SITE_COEFF = 20;
	public static final int APP_FIELD_TYPE_SITE_TYPES = 14;
	public static final int APP_FIELD_TYPE_SWITCH = 7;
	public static final int APP_FIELD_TYPE_TAGS = 6;
	public static final int APP_FIELD_TYPE_TEXT = 0;
	public static final int APP_FIELD_TYPE_TEXT_READONLY = 17;
	public static final int APP_FIELD_TYPE_USER = 11;
	public static final int APP_FIELD_TYPE_USER_TARGET = 10;
	public static final int APP_FIELD_TYPE_USER_TARGET_WITH_ROLE = 15;

	/**
	 * Value type codes 0 to 4, held in valueType; addItem and the setValue* methods choose among
	 * them.
	 */
	public static final Integer VALUE_TYPE_ANYTHING = 4;
	public static final Integer VALUE_TYPE_BOOLEAN = 3;

	public static final Integer VALUE_TYPE_DOUBLE = 2;

	public static final Integer VALUE_TYPE_INTEGER = 1;

	public static final Integer VALUE_TYPE_STRING = 0;

	/**
	 * The companion behaviour codes reuse the value type constants: DISABLE equals BOOLEAN (3),
	 * ENABLE equals INTEGER (1), MANDATORY equals DOUBLE (2) and VISIBLE equals ANYTHING (4),
	 * while HIDDEN is 5. A behaviour code and a value type can therefore compare equal.
	 */
	public static final Integer COMPANION_BEHAVIOUR_DISABLE = VALUE_TYPE_BOOLEAN;
	public static final Integer COMPANION_BEHAVIOUR_ENABLE = VALUE_TYPE_INTEGER;
	public static final Integer COMPANION_BEHAVIOUR_HIDDEN = 5;;
	public static final Integer COMPANION_BEHAVIOUR_MANDATORY = VALUE_TYPE_DOUBLE;
	public static final Integer COMPANION_BEHAVIOUR_VISIBLE = VALUE_TYPE_ANYTHING;

	/**
	 * Keys into the properties map; the flag and limit accessors below read and write through
	 * them.
	 */
	private static final String PROPERTY_HELP_PAGE = "helpPage";

	private static final String PROPERTY_IMMUTABLE = "Immutable";
	private static final String PROPERTY_LIVE_SEARCH = "LiveSearch";
	private static final String PROPERTY_MANDATORY = "Mandatory";

	private static final String PROPERTY_MAX = "maxValue";
	private static final String PROPERTY_MIN = "minValue";
	private static final String PROPERTY_READONLY = "ReadOnly";
	public static final String PROPERTY_REFERENCE_TYPE = "Reference";
	private static final String PROPERTY_VISIBLE = "visible";
	private static final String PROPERTY_VISIBLE_LINES = "visibleLines";

	/**
	 * Each call resets valueType from the key's runtime class, so the last key added decides:
	 * addItem(1, "One") followed by addItem("x", "X") leaves this a string field. A repeated key
	 * replaces the title but keeps its original position in the ordered map.
	 */
	public void addItem(Object key, String title) {
		if (key instanceof Integer) {
			setValueInteger();
		} else if (key instanceof Double) {
			setValueDouble();
		} else if (key instanceof Boolean) {
			setValueBoolean();
		} else if (key instanceof String) {
			setValueString();
		} else {
			setValueAnything();
		}
		getFieldItems().put(key, title);
	}

	/**
	 * Returns null for a key that was never added. The lookup uses equals, so Integer 1 and Long 1
	 * are different keys.
	 */
	public String getItemText(Object key) {
		return getFieldItems().get(key);
	}

	public boolean isString() {
		// valueType is an int and the Integer constant is unboxed, so this is a numeric
		// comparison, not a reference comparison.
		return getValueType() == VALUE_TYPE_STRING;
	}

	public boolean isBoolean() {
		return getValueType() == VALUE_TYPE_BOOLEAN;
	}

	public boolean isAnything() {
		return getValueType() == VALUE_TYPE_ANYTHING;
	}

	public boolean isInteger() {
		return getValueType() == VALUE_TYPE_INTEGER;
	}

	public boolean isDouble() {
		return getValueType() == VALUE_TYPE_DOUBLE;
	}

	public void setValueInteger() {
		this.setValueType(VALUE_TYPE_INTEGER);
	}

	public void setValueBoolean() {
		this.setValueType(VALUE_TYPE_BOOLEAN);
	}

	public void setValueDouble() {
		this.setValueType(VALUE_TYPE_DOUBLE);
	}

	public void setValueString() {
		this.setValueType(VALUE_TYPE_STRING);
	}

	public void setValueAnything() {
		this.setValueType(VALUE_TYPE_ANYTHING);
	}

	public void setReadOnly(boolean ro) {
		setProperty(PROPERTY_READONLY, ro);
	}

	public boolean isReadOnly() {
		return getBoolProperty(PROPERTY_READONLY);
	}

	public boolean isMandatory() {
		return getBoolProperty(PROPERTY_MANDATORY);
	}

	public boolean isImmutable() {
		return getBoolProperty(PROPERTY_IMMUTABLE);
	}

	public void setMandatory(boolean m) {
		setProperty(PROPERTY_MANDATORY, m);
	}

	public void setImmutable(boolean m) {
		setProperty(PROPERTY_IMMUTABLE, m);
	}

	public Integer getIntProperty(String p) {
		// The stored value must be an Integer or absent; any other type makes the cast throw
		// ClassCastException.
		return (Integer) getProperty(p);
	}

	public boolean getBoolProperty(String p) {
		return getBoolProperty(p, false);
	}

	/**
	 * Returns def when the key is absent or holds a value that is not a Boolean.
	 */
	public boolean getBoolProperty(String p, boolean def) {
		Object res = getProperty(p);
		if (res instanceof Boolean) {
			return (Boolean) res;
		}
		return def;
	}

	public Object getProperty(String p) {
		return properties.get(p);
	}

	public void setProperty(String property, Object value) {
		properties.put(property, value);
	}

	public void setLiveSearch(boolean liveSearch) {
		setProperty(PROPERTY_LIVE_SEARCH, liveSearch);
	}

	public boolean isLiveSearch() {
		return getBoolProperty(PROPERTY_LIVE_SEARCH);
	}

	public void setVisible(boolean visible) {
		setProperty(PROPERTY_VISIBLE, visible);
	}

	public boolean isVisible() {
		// Visibility defaults to true when never set, whereas the other flags default to false.
		return getBoolProperty(PROPERTY_VISIBLE, true);
	}

	/**
	 * Stored in the property map with no type check, not in a field; the minimum value is handled
	 * the same way.
	 */
	public void setMaxValue(Object max) {
		setProperty(PROPERTY_MAX, max);
	}

	public Object getMaxValue() {
		return getProperty(PROPERTY_MAX);
	}

	public void setMinValue(Object max) {
		setProperty(PROPERTY_MIN, max);
	}

	public Object getMinValue() {
		return getProperty(PROPERTY_MIN);
	}

	public void setVisibleLines(Integer max) {
		setProperty(PROPERTY_VISIBLE_LINES, max);
	}

	public Integer getVisibleLines() {
		return getIntProperty(PROPERTY_VISIBLE_LINES);
	}

	public void setHelpPage(String max) {
		setProperty(PROPERTY_HELP_PAGE, max);
	}

	public String getHelpPage() {
		// The cast requires a String, or nothing, under that key.
		return (String) getProperty(PROPERTY_HELP_PAGE);
	}

	private DTO dto;

	private String fieldKey;

	private String fieldLabel;

	/**
	 * Iteration follows insertion order of the items.
	 */
	private LinkedHashMap<Object, String> fieldItems = new LinkedHashMap();
	/**
	 * Holds both flags and limits; the keys come from the PROPERTY_ constants, but setProperty
	 * accepts any key.
	 */
	private HashMap<String, Object> properties = new HashMap();

	private Integer fieldType;

	private Integer fieldDisplayHeight;

	/**
	 * Filled by ScreenDescriptionHelper.addCompanionField; each entry refers to another field by
	 * its key.
	 */
	private ArrayList<AppFieldCompanioDTO> companions = new ArrayList();

	private String _defaultValue;

	private CharSequence _error;

	private Integer _relatedBlockId;

	private Double _maxValue;



	private Integer formBlock;

	private Integer formCol;

	private Integer formColspan;

	private Integer formRow;

	private Integer fieldDisplayOrder;

	/**
	 * Starts as VALUE_TYPE_STRING, so a field with no items and no setValue* call reports
	 * isString.
	 */
	private int valueType = VALUE_TYPE_STRING;

	/**
	 * Defaults to true until setCanAddFiles(false) is called.
	 */
	private boolean _canAddFiles = true;

	private Boolean _onlyImageFile;

	public boolean getCanAddFiles() {
		return _canAddFiles;
	}

	public ArrayList<AppFieldCompanioDTO> getCompanions() {
		return companions;
	}

	public String getDefaultValue() {
		return _defaultValue;
	}

	public DTO getDto() {
		return dto;
	}

	public CharSequence getError() {
		return _error;
	}

	public LinkedHashMap<Object, String> getFieldItems() {
		return fieldItems;
	}

	public String getFieldKey() {
		return fieldKey;
	}

	public String getFieldLabel() {
		return fieldLabel;
	}

	public Integer getFieldType() {
		return fieldType;
	}

	public Integer getRelatedBlockId() {
		return _relatedBlockId;
	}

	public int getValueType() {
		return valueType;
	}

	public void setCanAddFiles(boolean canAddFiles) {
		_canAddFiles = canAddFiles;
	}

	public void setCompanions(ArrayList<AppFieldCompanioDTO> companions) {
		this.companions = companions;
	}

	public void setDefaultValue(String defaultValue) {
		_defaultValue = defaultValue;
	}

	public void setDto(DTO dto) {
		this.dto = dto;
	}

	public void setError(CharSequence error) {
		_error = error;
	}

	public void setFieldKey(String fieldKey) {
		this.fieldKey = fieldKey;
	}

	public void setFieldLabel(String fieldLabel) {
		this.fieldLabel = fieldLabel;
	}

	public void setFieldType(Integer fieldType) {
		this.fieldType = fieldType;
	}

	public void setOnlyImageFile(Boolean onlyImageFile) {
		_onlyImageFile = onlyImageFile;
	}

	public void setRelatedBlockId(Integer relatedBlockId) {
		_relatedBlockId = relatedBlockId;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

}
