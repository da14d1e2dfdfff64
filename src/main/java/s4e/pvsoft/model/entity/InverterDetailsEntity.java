/*
 * Stores descriptive inverter data in the inverterDetails table: brand, manufacturer and model
 * names, a server id, and a list of inverter ids. Each accessor reads or writes one field without
 * checks.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "inverterDetails")
public class InverterDetailsEntity extends Entity {

    @DatabaseField
    private String inverterBrandName;

    /**
     * Saved as one serialized blob, so SQL cannot filter on individual ids. getInverterIds returns
     * this same list, and edits to it reach the database only when the entity is updated.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Integer> inverterIds;

    @DatabaseField
    private String inverterManufacturerName;

    @DatabaseField
    private String inverterModelName;

    /**
     * Separate from the generated localId that Entity.equals uses.
     */
    @DatabaseField
    private Integer serverId;


    public String getInverterBrandName() {
        return inverterBrandName;
    }

    public ArrayList<Integer> getInverterIds() {
        return inverterIds;
    }

    public String getInverterManufacturerName() {
        return inverterManufacturerName;
    }

    public String getInverterModelName() {
        return inverterModelName;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setInverterBrandName(String inverterBrandName) {
        this.inverterBrandName = inverterBrandName;
    }

    public void setInverterIds(ArrayList<Integer> inverterIds) {
        this.inverterIds = inverterIds;
    }

    public void setInverterManufacturerName(String inverterManufacturerName) {
        this.inverterManufacturerName = inverterManufacturerName;
    }

    public void setInverterModelName(String inverterModelName) {
        this.inverterModelName = inverterModelName;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

}
