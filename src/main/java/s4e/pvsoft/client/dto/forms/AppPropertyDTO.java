package s4e.pvsoft.client.dto.forms;

import java.io.Serializable;

/**
 * A key/value property of a screen description, looked up by ScreenDescription.getProperty.
 */
public class AppPropertyDTO implements Serializable {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
