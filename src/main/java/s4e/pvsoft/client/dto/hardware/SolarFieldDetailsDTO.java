/*
 * Describes one solar field: its name, its nominal power as text, an inverter number and the list
 * of inverter detail groups in it; PowerStationInformationsDTO holds these as the values of its
 * map.
 */
package s4e.pvsoft.client.dto.hardware;

import java.util.List;

import s4e.pvsoft.client.dto.DTO;

public class SolarFieldDetailsDTO extends DTO {
	
	private List< InverterDetailsDTO> _inverterDetailsList;
	/**
	 * Primitive int, so it reads 0 until set; nothing here ties it to the size of the inverter
	 * details list.
	 */
	private int _inverterNumber;
	private String _solarFieldName;
	private String _solarFieldNominalPower;
	
	public List<InverterDetailsDTO> getInverterDetailsList() {
		return _inverterDetailsList;
	}

	
	public int getInverterNumber() {
		return _inverterNumber;
	}
	
	public String getSolarFieldName() {
		return _solarFieldName;
	}
	
	public String getSolarFieldNominalPower() {
		return _solarFieldNominalPower;
	}
	
	/**
	 * Stores the caller's list itself, so later edits to that list show here.
	 */
	public void setInverterDetailsList(List<InverterDetailsDTO> inverterDetailsList) {
		this._inverterDetailsList = inverterDetailsList;
	}

	public void setInverterNumber(int inverterNumber) {
		this._inverterNumber = inverterNumber;
	}

	public void setSolarFieldName(String solarFieldName) {
		this._solarFieldName = solarFieldName;
	}
	
	public void setSolarFieldNominalPower(String solarFieldNominalPower) {
		this._solarFieldNominalPower = solarFieldNominalPower;
	}

}
