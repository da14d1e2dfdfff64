/*
 * A plain bean with a no-argument constructor and matching getter and setter pairs that carries
 * one site state snapshot: a date, a day usage figure, two integer state codes and the
 * SiteLightDTO it refers to. Every field starts null and changes only through its setter, with no
 * checks on the values.
 */
package s4e.pvsoft.client.dto;

import java.util.Date;

public class SiteStateDTO extends DTO{
    private Date date;
    private Double dayUsage;
    private Integer globalState;
    private SiteLightDTO powerStation;
    private Integer workingState;

    public SiteStateDTO() {
    }

    public Date getDate() {
        return date;
    }

    public Double getDayUsage() {
        return dayUsage;
    }

    public Integer getGlobalState() {
        return globalState;
    }

    public SiteLightDTO getPowerStation() {
        return powerStation;
    }

    public Integer getWorkingState() {
        return workingState;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDayUsage(Double dayUsage) {
        this.dayUsage = dayUsage;
    }

    public void setGlobalState(Integer globalState) {
        this.globalState = globalState;
    }

    public void setPowerStation(SiteLightDTO powerStation) {
        this.powerStation = powerStation;
    }

    public void setWorkingState(Integer workingState) {
        this.workingState = workingState;
    }
}
