/*
 * Extends the light site view with acquisition and production dates, currency, lock and
 * subscription flags, per-sensor monitoring flags, a production calculation setting and a role.
 * Conversions run both ways: the SiteDTO(SiteLightDTO) constructor copies a light site up, and
 * toSiteLight copies back down. getLastAcquisition derives a single date from the stored ones.
 * Each conversion copies only a few identity fields, so everything else is left at its default.
 */
package s4e.pvsoft.client.dto;

import java.io.Serializable;
import java.util.Date;

public class SiteDTO extends SiteLightDTO implements Serializable {
    private AccountLightDTO _account;
    private Date _acquisitionDate;
    private String _currency;
    /**
     * A separate date from _acquisitionDate; getLastAcquisition does not read it.
     */
    private Date _firstAcquitionDate;
    /**
     * This field and _nosubscription are boxed and stay null until set, while the primitive
     * monitoring flags below default to false.
     */
    private Boolean _locked;
    private boolean _monitoredAnenometer;
    private boolean _monitoredConsumption;
    private boolean _monitoredIndex;
    private boolean _monitoredInverter;
    private boolean _monitoredPyranometer;
    private boolean _monitoredString;

    private Boolean _nosubscription;

    /**
     * The integer setting and the ProductionCalculationDTO below are stored independently; nothing
     * here derives one from the other.
     */
    private Integer _productionCalculation;
    private ProductionCalculationDTO _productionCalculationMethod;

    private Date _productionDate;
    private String _role;
    private SiteGroupLightDTO _siteGroup;

    public SiteDTO() {
    }

    /**
     * Copies id, name, reference, progress and hidden from the light site; latitude, longitude,
     * nominal power, readonly, category and every field of this class keep their defaults. Hidden
     * comes through getHidden, so a null hidden on the source arrives as false.
     */
    public SiteDTO(SiteLightDTO siteLightDTO) {
        this();
        this.setId(siteLightDTO.getId());
        this.setName(siteLightDTO.getName());
        this.setReference(siteLightDTO.getReference());
        this.setProgress(siteLightDTO.getProgress());
        this.setReference(siteLightDTO.getReference());
        this.setHidden(siteLightDTO.getHidden());
    }

    /**
     * Prefers the production date, then the acquisition date, and falls back to a fresh current
     * time when both are null, so the result is never null. For example, a site with no production
     * date and an acquisition date at noon returns noon.
     */
    public Date getLastAcquisition() {
        return getProductionDate() == null ? (getAcquisitionDate() == null ? new Date() : getAcquisitionDate()) : getProductionDate();
    }

    /**
     * Builds a new SiteLightDTO through its SiteDTO constructor, which copies only id, name,
     * progress, reference and hidden; readonly, coordinates and nominal power are not carried
     * over.
     */
    public SiteLightDTO toSiteLight() {
        return new SiteLightDTO(this);
    }

    public Date getAcquisitionDate() {
        return _acquisitionDate;
    }

    public String getCurrency() {
        return _currency;
    }

    public Date getFirstAcquitionDate() {
        return _firstAcquitionDate;
    }

    public Boolean getLocked() {
        return _locked;
    }

    public Boolean getNosubscription() {
        return _nosubscription;
    }

    public Integer getProductionCalculation() {
        return _productionCalculation;
    }

    public ProductionCalculationDTO getProductionCalculationMethod() {
        return _productionCalculationMethod;
    }

    public Date getProductionDate() {
        return _productionDate;
    }

    public String getRole() {
        return _role;
    }

    public boolean isMonitoredAnenometer() {
        return _monitoredAnenometer;
    }

    public boolean isMonitoredConsumption() {
        return _monitoredConsumption;
    }

    public boolean isMonitoredIndex() {
        return _monitoredIndex;
    }

    public boolean isMonitoredInverter() {
        return _monitoredInverter;
    }

    public boolean isMonitoredPyranometer() {
        return _monitoredPyranometer;
    }

    public boolean isMonitoredString() {
        return _monitoredString;
    }

    public void setAcquisitionDate(Date acquisitionDate) {
        this._acquisitionDate = acquisitionDate;
    }

    public void setCurrency(String currency) {
        this._currency = currency;
    }

    public void setFirstAcquitionDate(Date firstAcquitionDate) {
        this._firstAcquitionDate = firstAcquitionDate;
    }

    public void setLocked(Boolean locked) {
        this._locked = locked;
    }

    public void setMonitoredAnenometer(boolean monitoredAnenometer) {
        this._monitoredAnenometer = monitoredAnenometer;
    }

    public void setMonitoredConsumption(boolean monitoredConsumption) {
        this._monitoredConsumption = monitoredConsumption;
    }

    public void setMonitoredIndex(boolean monitoredIndex) {
        this._monitoredIndex = monitoredIndex;
    }

    public void setMonitoredInverter(boolean monitoredInverter) {
        this._monitoredInverter = monitoredInverter;
    }

    public void setMonitoredPyranometer(boolean monitoredPyranometer) {
        this._monitoredPyranometer = monitoredPyranometer;
    }

    public void setMonitoredString(boolean monitoredString) {
        this._monitoredString = monitoredString;
    }

    public void setNosubscription(Boolean nosubscription) {
        this._nosubscription = nosubscription;
    }

    public void setProductionCalculation(Integer productionCalculation) {
        this._productionCalculation = productionCalculation;
    }

    public void setProductionCalculationMethod(ProductionCalculationDTO productionCalculationMethod) {
        this._productionCalculationMethod = productionCalculationMethod;
    }

    public void setProductionDate(Date productionDate) {
        this._productionDate = productionDate;
    }

    public void setRole(String role) {
        this._role = role;
    }

}
