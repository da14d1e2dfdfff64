/*
 * Marks a hardware model as this device type while adding no fields beyond those of
 * HardwareModelDTO.
 */
package s4e.pvsoft.client.dto.hardware.model;

public class JunctionModelDTO extends HardwareModelDTO {

	public JunctionModelDTO() {
		super();
	}

}
