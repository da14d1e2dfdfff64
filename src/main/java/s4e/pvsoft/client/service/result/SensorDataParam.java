package s4e.pvsoft.client.service.result;

import java.io.Serializable;

/**
 * Describes one requested sensor series as a sensor type code and a flag for averaging. The flag
 * defaults to false and the type defaults to null.
 */
public class SensorDataParam implements Serializable {
	private Integer _sensorType;
	private boolean _isAverage;
	
	public Integer getSensorType() {
		return _sensorType;
	}
	
	public boolean isAverage() {
		return _isAverage;
	}
	
	public void setAverage(boolean isAverage) {
		_isAverage = isAverage;
	}
	
	public void setSensorType(Integer sensorType) {
		_sensorType = sensorType;
	}
}
