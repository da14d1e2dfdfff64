/*
 * Holds summary information for one power station in the powerStationInformations table: name,
 * site and server ids, inverter counts, the last acquisition date, the total nominal power as
 * text, and per-solar-field details. It has no logic; each accessor reads or writes one field.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;

@DatabaseTable(tableName = "powerStationInformations")
public class PowerStationInformationsEntity extends Entity {

    /**
     * inverterCount and totalInverter are primitive ints, so an entity that was never given a
     * value holds 0 rather than null.
     */
    @DatabaseField
    private int inverterCount;

    @DatabaseField
    private Date lastAcquisition;

    @DatabaseField
    private String name;

    @DatabaseField
    private Integer serverId;

    /**
     * A plain integer column, not a foreign reference.
     */
    @DatabaseField
    private Integer siteId;

    /**
     * Kept as one serialized blob, so each SolarFieldDetailsEntity must be Serializable when saved
     * and cannot be queried on its own.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<SolarFieldDetailsEntity> solarFieldDetails;

    @DatabaseField
    private int totalInverter;

    /**
     * Stored as a String, so the caller must parse it before doing any arithmetic.
     */
    @DatabaseField
    private String totalNominalPower;


    public int getInverterCount() {
        return inverterCount;
    }

    public Date getLastAcquisition() {
        return lastAcquisition;
    }

    public String getName() {
        return name;
    }

    public Integer getServerId() {
        return serverId;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public ArrayList<SolarFieldDetailsEntity> getSolarFieldDetails() {
        return solarFieldDetails;
    }

    public int getTotalInverter() {
        return totalInverter;
    }

    public String getTotalNominalPower() {
        return totalNominalPower;
    }

    public void setInverterCount(int inverterCount) {
        this.inverterCount = inverterCount;
    }

    public void setLastAcquisition(Date lastAcquisition) {
        this.lastAcquisition = lastAcquisition;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public void setSolarFieldDetails(ArrayList<SolarFieldDetailsEntity> solarFieldDetails) {
        this.solarFieldDetails = solarFieldDetails;
    }

    public void setTotalInverter(int totalInverter) {
        this.totalInverter = totalInverter;
    }

    public void setTotalNominalPower(String totalNominalPower) {
        this.totalNominalPower = totalNominalPower;
    }


}
