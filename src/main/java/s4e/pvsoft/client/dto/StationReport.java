/*
 * Holds a station's daily and monthly generated and used energy, two alarm flags and its
 * SiteLightDTO, and gives reports a natural order through compareTo. Sorting puts reports without
 * a critical alarm first, then those without a warning alarm, then follows the site's own
 * ordering.
 */
package s4e.pvsoft.client.dto;

import java.io.Serializable;

public class StationReport implements Serializable, Comparable {
    private Double _dayGeneratedEnergy;
    private Double _dayUsedEnergy;
    private Boolean _hasCriticalAlarm;
    private Boolean _hasWarningAlarm;
    private Double _monthGeneratedEnergy;
    private Double _monthUsedEnergy;
    /**
     * Has no access modifier, so other classes in this package can read and write the site
     * directly as well as through getSite and setSite.
     */
    SiteLightDTO _site;

    /**
     * Null alarm flags count as false. Any object that is not a StationReport makes this return
     * -1, so this report sorts before it.
     */
    @Override
    public int compareTo(Object o) {
        if (o == this)
            return 0;
        if (!(o instanceof StationReport))
            return -1;
        StationReport other = (StationReport) o;
        boolean tCritical = other.getHasCriticalAlarm() == null ? false : other.getHasCriticalAlarm();
        boolean sCritical = getHasCriticalAlarm() == null ? false : getHasCriticalAlarm();
        // Example: this report has a critical alarm and the other does not, so sCritical is true
        // and 1 is returned, which places this report after the other.
        if (tCritical != sCritical)
            return sCritical ? 1 : -1;
        boolean tWarning = other.getHasWarningAlarm() == null ? false : other.getHasWarningAlarm();
        boolean sWarning = getHasWarningAlarm() == null ? false : getHasWarningAlarm();
        if (tWarning != sWarning)
            return sWarning ? 1 : -1;
        // Reached only when both alarm flags tie, and getSite() must be non-null here or the call
        // throws NullPointerException.
        return getSite().compareTo(other.getSite());
    }

    public Double getDayGeneratedEnergy() {
        return _dayGeneratedEnergy;
    }

    public Double getDayUsedEnergy() {
        return _dayUsedEnergy;
    }

    public Boolean getHasCriticalAlarm() {
        return _hasCriticalAlarm;
    }

    public Boolean getHasWarningAlarm() {
        return _hasWarningAlarm;
    }

    public Double getMonthGeneratedEnergy() {
        return _monthGeneratedEnergy;
    }

    public Double getMonthUsedEnergy() {
        return _monthUsedEnergy;
    }

    public SiteLightDTO getSite() {
        return _site;
    }

    public void setDayGeneratedEnergy(Double dayGeneratedEnergy) {
        this._dayGeneratedEnergy = dayGeneratedEnergy;
    }

    public void setDayUsedEnergy(Double dayUsedEnergy) {
        this._dayUsedEnergy = dayUsedEnergy;
    }

    public void setHasCriticalAlarm(Boolean hasCriticalAlarm) {
        this._hasCriticalAlarm = hasCriticalAlarm;
    }

    public void setHasWarningAlarm(Boolean hasWarningAlarm) {
        this._hasWarningAlarm = hasWarningAlarm;
    }

    public void setMonthGeneratedEnergy(Double monthGeneratedEnergy) {
        this._monthGeneratedEnergy = monthGeneratedEnergy;
    }

    public void setMonthUsedEnergy(Double monthUsedEnergy) {
        this._monthUsedEnergy = monthUsedEnergy;
    }

    public void setSite(SiteLightDTO site) {
        this._site = site;
    }
}
