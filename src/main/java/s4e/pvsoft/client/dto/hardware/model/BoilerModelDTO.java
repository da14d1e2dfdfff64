/*
 * Extends the shared hardware model fields with one nullable Integer type code.
 */
package s4e.pvsoft.client.dto.hardware.model;

public class BoilerModelDTO extends HardwareModelDTO {

	private Integer _type;
	public BoilerModelDTO() {
		super();
	}
	public Integer getType() {
		return _type;
	}
	public void setType(Integer type) {
		this._type = type;
	}
}
