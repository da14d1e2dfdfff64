/*
 * Holds one code and value String pair; both stay null until their setters are called.
 */
package s4e.pvsoft.client.dto;

public class OrganizationReferencePropertyDTO extends DTO {

	private String _code;
	private String _value;

	public String getCode() {
		return _code;
	}

	public String getValue() {
		return _value;
	}

	public void setCode(String code) {
		this._code = code;
	}

	public void setValue(String code) {
		this._value = code;
	}

}
