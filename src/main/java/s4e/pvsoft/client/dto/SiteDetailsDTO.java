/*
 * Adds descriptive data to a site: address, description, installation date, total module area, a
 * power ageing string, a rate calculation setting, tags, a tier contact and a time zone. The
 * constructor lifts a SiteDTO into this richer form by copying selected fields, after which the
 * detail fields are filled through setters.
 */
package s4e.pvsoft.client.dto;

import java.util.ArrayList;
import java.util.Date;

public class SiteDetailsDTO extends SiteDTO {
    private AddressDTO _address;
    private String _description;
    private Date _installed;
    private Double _modulesTotalArea;
    private String _powerAgeing;
    private Integer _rateCalculation;
    /**
     * Null until setTags is called, not an empty list, so readers must check for null.
     */
    private ArrayList<TagDTO> _tags;
    private ContactDTO _tierContact;
    private String _timeZone;

    public SiteDetailsDTO() {
    }

    /**
     * Copies identity fields, readonly, coordinates, nominal power, acquisition and production
     * dates, currency, lock and role. The monitoring flags, nosubscription, production calculation
     * settings, first acquisition date and all detail fields stay at their defaults. Readonly and
     * hidden come through getters that turn null into false, so the copy always holds explicit
     * booleans.
     */
    public SiteDetailsDTO(SiteDTO siteDTO) {
        this();
        this.setId(siteDTO.getId());
        this.setName(siteDTO.getName());
        this.setReference(siteDTO.getReference());
        this.setHidden(siteDTO.getHidden());
        this.setReadonly(siteDTO.getReadonly());
        this.setProgress(siteDTO.getProgress());

        this.setAcquisitionDate(siteDTO.getAcquisitionDate());
        this.setCurrency(siteDTO.getCurrency());
        this.setLatitude(siteDTO.getLatitude());
        this.setLocked(siteDTO.getLocked());
        this.setLongitude(siteDTO.getLongitude());
        this.setNominalPower(siteDTO.getNominalPower());
        this.setProductionDate(siteDTO.getProductionDate());
        this.setProgress(siteDTO.getProgress());

        this.setRole(siteDTO.getRole());
    }

    public AddressDTO getAddress() {
        return _address;
    }

    public String getDescription() {
        return _description;
    }

    public Date getInstalled() {
        return _installed;
    }

    public Double getModulesTotalArea() {
        return _modulesTotalArea;
    }

    public String getPowerAgeing() {
        return _powerAgeing;
    }

    public Integer getRateCalculation() {
        return _rateCalculation;
    }

    public ArrayList<TagDTO> getTags() {
        return _tags;
    }

    public ContactDTO getTierContact() {
        return _tierContact;
    }

    public String getTimeZone() {
        return _timeZone;
    }

    public void setAddress(AddressDTO address) {
        this._address = address;
    }

    public void setDescription(String description) {
        this._description = description;
    }

    public void setInstalled(Date installed) {
        this._installed = installed;
    }

    public void setModulesTotalArea(Double modulesTotalArea) {
        this._modulesTotalArea = modulesTotalArea;
    }

    public void setPowerAgeing(String powerAgeing) {
        this._powerAgeing = powerAgeing;
    }

    public void setRateCalculation(Integer rateCalculation) {
        this._rateCalculation = rateCalculation;
    }

    public void setTags(ArrayList<TagDTO> tags) {
        this._tags = tags;
    }

    public void setTierContact(ContactDTO tierContact) {
        this._tierContact = tierContact;
    }

    public void setTimeZone(String timeZone) {
        this._timeZone = timeZone;
    }
}
