/*
 * Extends the databox parameter with a command id, held as a nullable Integer.
 */
package s4e.pvsoft.client.service.parameter;

public class CancelParam extends DataboxParam {
    private Integer cmdId;

    public Integer getCmdId() {
        return cmdId;
    }

    public void setCmdId(Integer cmdId) {
        this.cmdId = cmdId;
    }
}
