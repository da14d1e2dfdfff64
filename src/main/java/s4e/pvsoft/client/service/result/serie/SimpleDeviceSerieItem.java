package s4e.pvsoft.client.service.result.serie;

/** A dated serie item with its device and power station ids.
 *
 */
public class SimpleDeviceSerieItem extends SimpleDateSerieItem {

    /**
     * Both ids stay null until set. Unboxing an unset id to int throws NullPointerException.
     */
    Integer _deviceId;
    Integer _powerStationId;
    
    public Integer getDeviceId() {
        return _deviceId;
    }
    public Integer getPowerStationId() {
        return _powerStationId;
    }

    public void setDeviceId(Integer deviceId) {
        _deviceId = deviceId;
    }
    public void setPowerStationId(Integer powerStationId) {
        _powerStationId = powerStationId;
    }
}
