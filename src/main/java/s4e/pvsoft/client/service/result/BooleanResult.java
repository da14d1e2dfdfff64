/*
 * Holds a yes/no outcome with an optional message, filled through the constructors or the setters.
 * The no-argument constructor leaves both fields null.
 */
package s4e.pvsoft.client.service.result;

public class BooleanResult {
	private Boolean code;
	private String information;
	
	public BooleanResult() {
	}
	
	/**
	 * The primitive argument is boxed, so code is never null right after this constructor.
	 */
	public BooleanResult(boolean code) {
		setCode(code);
	}
	
	public BooleanResult(boolean code, String information) {
		setCode(code);
		setInformation(information);
	}

	public Boolean getCode() {
		return code;
	}

	public String getInformation() {
		return information;
	}

	public void setCode(Boolean code) {
		this.code = code;
	}

	public void setInformation(String information) {
		this.information = information;
	}
}
