/*
 * Groups, for one device type, the column descriptions, the devices involved and the device-tagged
 * rows. All four fields start null and are set only through the setters.
 */
package s4e.pvsoft.client.service.result.serie;

import java.util.List;

public class DeviceDoubleSerie {
	private List<SerieColumn> _columns;
	private Integer _deviceType;
	private List<Device> _devices;
	private List<DeviceDateDoubleSerieItem> _items;
	
	public List<SerieColumn> getColumns() {
		return _columns;
	}
	public Integer getDeviceType() {
		return _deviceType;
	}
	public List<Device> getDevices() {
		return _devices;
	}
	public List<DeviceDateDoubleSerieItem> getItems() {
		return _items;
	}
	public void setColumns(List<SerieColumn> columns) {
		_columns = columns;
	}
	public void setDeviceType(Integer deviceType) {
		_deviceType = deviceType;
	}
	
	public void setDevices(List<Device> devices) {
		_devices = devices;
	}
	public void setItems(List<DeviceDateDoubleSerieItem> items) {
		_items = items;
	}
	
}
