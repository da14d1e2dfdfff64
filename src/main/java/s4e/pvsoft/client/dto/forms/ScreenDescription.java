/*
 * Top of the form tree. It holds panels as children, plus a flat list of field descriptions and a
 * list of key/value properties, with lookups by key.
 */
package s4e.pvsoft.client.dto.forms;

import java.util.ArrayList;

public class ScreenDescription extends HasChildren<ScreenPanelDescription> {
	private String displayname;

	private ArrayList<ScreenFieldDesc> fields = new ArrayList();

	private String key;

	private ArrayList<AppPropertyDTO> properties = new ArrayList();

	/**
	 * Scans the list in order and returns the value of the first matching property, or null if
	 * none matches. propertyKey must not be null, because equals is called on it.
	 */
	public String getProperty(String propertyKey) {
		for (AppPropertyDTO prop : properties) {
			if (propertyKey.equals(prop.getKey())) {
				return prop.getValue();
			}
		}
		return null;
	}
	
	
	public ScreenFieldDesc getField(String _fieldKey) {
		for (ScreenFieldDesc field: fields) {
			if (_fieldKey.equals(field.getFieldKey())) {
				return field;
			}
		}
		return null;
	}
	
	/**
	 * Replaces a field by removing the first field with the same key and appending the new one, so
	 * the field moves to the end: [a, b, c] updated with a new b becomes [a, c, b].
	 */
	public void updateField(ScreenFieldDesc field) {
		ScreenFieldDesc exists = getField(field.getFieldKey());
		if (exists!=null) {
			getFields().remove(exists);
		}
		getFields().add(field);
	}

	public ScreenPanelDescription addPanel() {
		ScreenPanelDescription child = new ScreenPanelDescription();
		getChildren().add(child);
		return child;
	}
	
	public String getDisplayname() {
		return displayname;
	}

	public ArrayList<ScreenFieldDesc> getFields() {
		return fields;
	}

	public String getKey() {
		return key;
	}

	public ArrayList<AppPropertyDTO> getProperties() {
		return properties;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public void setFields(ArrayList<ScreenFieldDesc> fields) {
		this.fields = fields;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setProperties(ArrayList<AppPropertyDTO> properties) {
		this.properties = properties;
	}

}
