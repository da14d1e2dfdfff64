/*
 * A date series row tagged with the site, device type and device id it belongs to, so the row can
 * be matched to a Device by those ids.
 */
package s4e.pvsoft.client.service.result.serie;

public class DeviceDateDoubleSerieItem extends SimpleDateSerieItem {

	private Integer _deviceId;
	private Integer _deviceType;
	private Integer _siteId;
	
	
	public Integer getDeviceId() {
		return _deviceId;
	}
	
	public Integer getDeviceType() {
		return _deviceType;
	}
	
	public Integer getSiteId() {
		return _siteId;
	}
	
	public void setDeviceId(Integer deviceId) {
		_deviceId = deviceId;
	}
	
	public void setDeviceType(Integer deviceType) {
		_deviceType = deviceType;
	}
	
	public void setSiteId(Integer siteId) {
		_siteId = siteId;
	}
}
