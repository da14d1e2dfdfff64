/*
 * Identifies a device by site id, element type and id, and carries display data: site name, name,
 * enabled flag, uuid and string properties. equals and hashCode both use the toString key
 * siteId/elementType/id, so two devices with the same three ids are equal whatever their names.
 * compareTo orders by site name, then enabled before disabled, then name, so ordering and equality
 * do not agree.
 */
package s4e.pvsoft.client.service.result.serie;

import java.io.Serializable;
import java.util.HashMap;

public class Device implements Serializable, Comparable<Device>{
	public Device(){
	}
	
	/**
	 * siteId stays null, so toString gives null/type/id until setSiteId is called.
	 */
	public Device(Integer elementType, Integer id) {
		this.elementType = elementType;
		this.id = id;
	}
	
	
	@Override 
	public boolean equals(Object o){
		// Equality compares "siteId/elementType/id".
		if(!(o instanceof Device)) return false;
		return o.toString().equals(this.toString());
	}
	
	
	/**
	 * Example: with equal site names, an enabled device sorts before a disabled one, because the
	 * flags are compared other-versus-this. A null site name or null name makes this throw.
	 */
	public int compareTo(Device o){
		int result =0;
		result = this.getSiteName().compareToIgnoreCase(o.getSiteName());
		if(result!=0) return result;
		result = (Boolean.valueOf(o.isEnable())).compareTo(Boolean.valueOf(isEnable()));
		if(result!=0) return result;
		result = this.getName().compareToIgnoreCase(o.getName());
		return result;
	}
	
	
	@Override
	public int hashCode(){
		// Computed from siteId, elementType and id on each call.
		this._hashCode= this.toString().hashCode();
		return this._hashCode;
	}
	
	public String toString() {
		return this.siteId+"/"+this.elementType+"/"+this.id;
	}
		
	/**
	 * Stores the last value computed by hashCode; no code in this class reads it back.
	 */
	public Integer _hashCode;
	private Integer id;
	private Integer elementType;
	private Integer siteId;
	private String _siteName;
	private String name;
	private boolean _enable;
	private String _uuid;
	
	/**
	 * Starts as an empty map. getProperties returns this live map, so changes a caller makes show
	 * here, and setProperties replaces it.
	 */
	private HashMap<String, String> _properties =new HashMap<String,String>();
	
	public Integer getElementType() {
		return this.elementType;
	}
	
	public Integer getId() {
		return this.id;
	}
	
	public String getName() {
		return this.name;
	}
	
	public HashMap<String, String> getProperties() {
		return _properties;
	}
	
	public Integer getSiteId() {
		return this.siteId;
	}
	
	public String getSiteName() {
		return this._siteName;
	}
	
	public String getUuid() {
		return _uuid;
	}
	
	public void setElementType(Integer elementType) {
		this.elementType = elementType;
	}
	
	public boolean isEnable() {
		return _enable;
	}
	
	public void setEnable(boolean enable) {
		this._enable = enable;
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setProperties(HashMap<String, String> properties) {
		this._properties = properties;
	}
	
	public void setSiteId(Integer siteId) {
		this.siteId = siteId;
	}
	
	public void setSiteName(String name) {
		this._siteName = name;
	}
	
	public void setUuid(String _uuid) {
		this._uuid = _uuid;
	}
}
