/*
 * Summarises one power station: its name, two inverter counts, total nominal power as text, the
 * time of the last acquisition and a map of per-solar-field details. Each field is set and read on
 * its own, with no checks between them.
 */
package s4e.pvsoft.client.dto.hardware;

import java.util.Date;
import java.util.HashMap;

import s4e.pvsoft.client.dto.DTO;

public class PowerStationInformationsDTO extends DTO {
	
	private String _name;
	/**
	 * Both counts are primitive ints that read 0 until set; the class does not relate them, so how
	 * one stands against the other is left to the code that fills them.
	 */
	private int _inverterCount;
	private int _totalInverter;
	/**
	 * Kept as a String, so it holds whatever text the producer formatted, not a number this class
	 * can add up.
	 */
	private String _totalNominalPower;
	private Date _lastAcquisition; 
	/**
	 * Integer keys whose meaning is set by whoever fills the map; the getter and setter pass the
	 * same HashMap instance through.
	 */
	private HashMap< Integer, SolarFieldDetailsDTO> _solarFieldsDetails; 
	
	public int getInverterCount() {
		return _inverterCount;
	}

	
	public Date getLastAcquisition() {
		return _lastAcquisition;
	}
	
	public String getName() {
		return _name;
	}
	
	public HashMap<Integer, SolarFieldDetailsDTO> getSolarFieldsDetails() {
		return _solarFieldsDetails;
	}
	
	public int getTotalInverter() {
		return _totalInverter;
	}

	public String getTotalNominalPower() {
		return _totalNominalPower;
	}

	public void setInverterCount(int inverterCount) {
		this._inverterCount = inverterCount;
	}
	

	public void setLastAcquisition(Date lastAcquisition) {
		this._lastAcquisition = lastAcquisition;
	}

	public void setName(String name) {
		this._name = name;
	}
	
	public void setSolarFieldsDetails(HashMap<Integer, SolarFieldDetailsDTO> solarFieldDetails) {
		this._solarFieldsDetails = solarFieldDetails;
	}
	
	public void setTotalInverter(int totalInverter) {
		this._totalInverter = totalInverter;
	}

	public void setTotalNominalPower(String totalNominalPower) {
		this._totalNominalPower = totalNominalPower;
	}


}
