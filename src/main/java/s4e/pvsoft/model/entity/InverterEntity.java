/*
 * Holds a snapshot of one inverter (id, name, last power value with its date, and a hasData int)
 * as a plain Serializable object. It neither extends Entity nor carries ORMLite annotations, so it
 * has no localId and compares by identity.
 */
package s4e.pvsoft.model.entity;

import java.io.Serializable;
import java.util.Date;

public class InverterEntity implements Serializable{
    Date dateLastPower;
    int hasData;
    Integer id;
    Double lastPower;
    String name;

    public Date getDateLastPower() {
        return dateLastPower;
    }

    public int getHasData() {
        return hasData;
    }

    public Integer getId() {
        return id;
    }

    public Double getLastPower() {
        return lastPower;
    }

    public String getName() {
        return name;
    }

    public void setDateLastPower(Date dateLastPower) {
        this.dateLastPower = dateLastPower;
    }

    public void setHasData(int hasData) {
        this.hasData = hasData;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastPower(Double lastPower) {
        this.lastPower = lastPower;
    }

    public void setName(String name) {
        this.name = name;
    }
}
