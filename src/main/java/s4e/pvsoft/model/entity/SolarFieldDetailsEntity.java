/*
 * Persists one solar field's name, inverter count, nominal power and per-inverter details in the
 * solarFieldDetails table, with no logic beyond getters and setters.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "solarFieldDetails")
public class SolarFieldDetailsEntity extends Entity {

    @DatabaseField
    private String solarFieldName;
    /**
     * This is a primitive, so it reads 0 when never set. Nothing here keeps it equal to the size
     * of inverterDetailsList.
     */
    @DatabaseField
    private int inverterNumber;
    /**
     * Kept as text, so no unit or numeric check is applied to it.
     */
    @DatabaseField
    private String solarFieldNominalPower;
    /**
     * Written with Java serialization into one column, so each InverterDetailsEntity must be
     * serializable for a save to work. It stays null until setInverterDetailsList is called.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<InverterDetailsEntity> inverterDetailsList;
    @DatabaseField
    private Integer serverId;

    public ArrayList<InverterDetailsEntity> getInverterDetailsList() {
        return inverterDetailsList;
    }

    public int getInverterNumber() {
        return inverterNumber;
    }

    public Integer getServerId() {
        return serverId;
    }

    public String getSolarFieldName() {
        return solarFieldName;
    }

    public String getSolarFieldNominalPower() {
        return solarFieldNominalPower;
    }

    public void setInverterDetailsList(ArrayList<InverterDetailsEntity> inverterDetailsList) {
        this.inverterDetailsList = inverterDetailsList;
    }

    public void setInverterNumber(int inverterNumber) {
        this.inverterNumber = inverterNumber;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setSolarFieldName(String solarFieldName) {
        this.solarFieldName = solarFieldName;
    }

    public void setSolarFieldNominalPower(String solarFieldNominalPower) {
        this.solarFieldNominalPower = solarFieldNominalPower;
    }
}
