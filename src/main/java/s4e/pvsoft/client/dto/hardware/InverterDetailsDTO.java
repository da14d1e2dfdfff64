/*
 * Groups the brand, model and manufacturer names for a set of inverters, together with the ids of
 * those inverters, as plain fields with getters and setters.
 */
package s4e.pvsoft.client.dto.hardware;

import java.util.Set;

import s4e.pvsoft.client.dto.DTO;

public class InverterDetailsDTO extends DTO {
	
	private String _inverterBrandName;
	private String _inverterModelName;
	private String _inverterManufacturerName;
	/**
	 * A Set, so each inverter id appears at most once; the getter returns the stored set itself,
	 * so changes made through it show in this object.
	 */
	private Set<Integer> _inverterIdList;
	
	public String getInverterBrandName() {
		return _inverterBrandName;
	}
	public Set<Integer> getInverterIdList() {
		return _inverterIdList;
	}
	
	public String getInverterManufacturerName() {
		return _inverterManufacturerName;
	}
	public String getInverterModelName() {
		return _inverterModelName;
	}
	public void setInverterBrandName(String inverterBrandName) {
		this._inverterBrandName = inverterBrandName;
	}
	/**
	 * Stores the passed set as it is, without copying it; null is accepted.
	 */
	public void setInverterIdList(Set<Integer> inverterIdList) {
		this._inverterIdList = inverterIdList;
	}
	
	public void setInverterManufacturerName(String inverterManufacturerName) {
		this._inverterManufacturerName = inverterManufacturerName;
	}
	public void setInverterModelName(String inverterModelName) {
		this._inverterModelName = inverterModelName;
	}	

}
