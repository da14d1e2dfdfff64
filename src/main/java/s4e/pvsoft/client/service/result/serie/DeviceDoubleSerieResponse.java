/*
 * Holds the per-device-type series. The constructor starts the list empty rather than null, so
 * callers can add to getSeries directly.
 */
package s4e.pvsoft.client.service.result.serie;

import java.util.ArrayList;
import java.util.List;

public class DeviceDoubleSerieResponse {
	private List<DeviceDoubleSerie> _series;
	
	public DeviceDoubleSerieResponse() {
		_series = new ArrayList<DeviceDoubleSerie>();
	}
	
	public List<DeviceDoubleSerie> getSeries() {
		return _series;
	}
	
	public void setSeries(List<DeviceDoubleSerie> series) {
		_series = series;
	}
}
