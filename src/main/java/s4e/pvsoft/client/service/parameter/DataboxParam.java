/*
 * Adds a nullable databox id to the session parameter fields; CancelParam and InverterParam build
 * on it.
 */
package s4e.pvsoft.client.service.parameter;

public class DataboxParam extends SessionParameter {

    private Integer databoxId;

    public Integer getDataboxId() {
        return databoxId;
    }

    public void setDataboxId(Integer databoxId) {
        this.databoxId = databoxId;
    }
}
