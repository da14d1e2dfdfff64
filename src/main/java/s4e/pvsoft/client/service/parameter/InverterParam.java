/*
 * Adds an inverter count to the databox parameter.
 */
package s4e.pvsoft.client.service.parameter;

public class InverterParam extends DataboxParam {

    private Integer invertersCount;

    /**
     * This getter unboxes the stored Integer, so calling it before setInvertersCount throws
     * NullPointerException.
     */
    public int getInvertersCount() {
        return invertersCount;
    }

    public void setInvertersCount(Integer invertersCount) {
        this.invertersCount = invertersCount;
    }
}
