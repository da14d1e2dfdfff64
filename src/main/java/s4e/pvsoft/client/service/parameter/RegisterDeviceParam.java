/*
 * Carries a device id, a device type and a push id on top of the session parameter fields. All
 * three are nullable, so any of them left unset stays null.
 */
package s4e.pvsoft.client.service.parameter;

public class RegisterDeviceParam extends SessionParameter {

    private String deviceId;
    /**
     * The type is a boxed Integer with no range check, so any value, including null, is accepted.
     */
    private Integer deviceType;
    private String pushId;


    public String getDeviceId() {
        return deviceId;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public String getPushId() {
        return pushId;
    }


    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }


    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
