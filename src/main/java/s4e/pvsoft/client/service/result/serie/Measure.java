/*
 * Identifies a measurement by device type, measure type, device id and an optional unique name,
 * and prints it in the compact form M:deviceType/deviceId/type/uname. Each constructor fills a
 * different subset of the fields, and copy lets subclasses reuse the field copying.
 */
package s4e.pvsoft.client.service.result.serie;

import java.io.Serializable;

public class Measure implements Serializable {

	private Integer deviceType;
	private Integer type;
	private Integer deviceId;
	private String uname;
	
	public Measure() {
	}
	
	
	/**
	 * Argument order differs from the three-argument constructor: type comes first here and
	 * deviceType second.
	 */
	public Measure(Integer type, Integer deviceType, Integer deviceId, String uname) {
		this.deviceType = deviceType;
		this.type = type;
		this.deviceId = deviceId;
		this.uname = uname;
	}
	
	/**
	 * Delegates with deviceId null; the arguments are deviceType then type.
	 */
	public Measure(Integer deviceType, Integer type) {
		this(deviceType, null, type);
	}
	
	public Measure(Integer deviceType, Integer deviceId, Integer type) {
		this.deviceType = deviceType;
		this.type = type;
		this.deviceId = deviceId;
	}
	
	/**
	 * Sets only type and uname, so toString prints M:null//5/x for type 5 and uname x.
	 */
	public Measure( Integer type, String uname) {
		this.type = type;
		this.uname = uname;
	}
	
	
	
	/**
	 * Builds a plain Measure and copies the four base fields into it.
	 */
	public Measure cloneMeasure() {
		Measure clone = new Measure();
		copy(clone);
		return clone;
	}
	
	protected void copy(Measure dest) {
		dest.setDeviceId(getDeviceId());
		dest.setType(getType());
		dest.setDeviceType(getDeviceType());
		dest.setUname(getUname());
	}
	
	/**
	 * A null deviceId, type or uname prints as empty, but a null deviceType prints as "null".
	 */
	public String toString() {
		return "M:"+getDeviceType()+"/"+((getDeviceId()==null)?"":getDeviceId())+"/"+((getType()==null)?"":getType())+"/"+((getUname()!=null)?getUname():"");
	}
	
	public Integer getDeviceId() {
		return deviceId;
	}
	
	public Integer getDeviceType() {
		return deviceType;
	}
	
	public Integer getType() {
		return type;
	}
	
	public String getUname() {
		return uname;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}

	public void setType(Integer type) {
		this.type = type;
	}


	public void setUname(String uname) {
		this.uname = uname;
	}
	
	
}
