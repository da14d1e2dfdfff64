/*
 * Holds one solar site as a row of the sites ORMLite table, and converts to and from the lighter
 * SiteLightDTO. The constructor that takes a SiteLightDTO and toSiteLightDTO move the same six
 * values: server id, name, progress, reference, and the read-only and hidden flags. Dates,
 * address, contacts, organizations, tags and the downloaded flag stay on the entity only.
 * getFullName builds the label that toString returns, and it relies on the null-safe flag getters.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.TagDTO;

@DatabaseTable(tableName = "sites")
public class SiteEntity extends Entity {

    @DatabaseField
    private java.util.Date acquisitionDate;
    /**
     * A foreign field stores only the referenced row's id in this table. Without
     * foreignAutoRefresh, a loaded object carries just that id until it is refreshed.
     */
    @DatabaseField(foreign = true)
    private AddressEntity address;
    @DatabaseField(foreign = true)
    private PowerStationInformationsEntity powerStationInformations;
    @DatabaseField(foreign = true)
    private ContactEntity ownerContact;
    @DatabaseField
    private java.util.Date productionDate;
    @DatabaseField
    private Integer progress;
    @DatabaseField
    private String reference;
    @DatabaseField
    private Integer _serverId;
    @DatabaseField
    private String name;
    @DatabaseField
    private Boolean hidden;
    @DatabaseField
    private Boolean readonly;
    /**
     * Starts false for every new site, including one built from a SiteLightDTO, and changes only
     * through setDownloaded.
     */
    @DatabaseField
    private boolean isDownloaded = false;

    @DatabaseField
    private Integer mainOrganizationId;
    /**
     * Each of the two lists is written as a Java-serialized value in a single column, so its
     * elements must be serializable. Both lists start empty rather than null, but the setters can
     * replace them with any list, null included.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Integer> otherOrganizations = new ArrayList<>();
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<TagDTO> tags = new ArrayList<>();

    public SiteEntity() {
    }

    /**
     * Copies only the six summary values. A readonly or hidden value of null is kept as null here,
     * and the getters later read it as false.
     */
    public SiteEntity(SiteLightDTO siteLightDTO) {
        this.setServerId(siteLightDTO.getId());
        this.setName(siteLightDTO.getName());
        this.setProgress(siteLightDTO.getProgress());
        this.setReference(siteLightDTO.getReference());
        this.setReadonly(siteLightDTO.getReadonly());
        this.setHidden(siteLightDTO.getHidden());
    }

    @Override
    public String toString() {
        return this.getFullName();
    }

    /**
     * Prefixes the reference only when it is non-null and non-empty, then appends a flag marker.
     * For example, reference "A1", name "Roof", readonly true and hidden null give "A1 - Roof
     * (R)". With both flags true the suffix is " (R,H)" instead.
     */
    public String getFullName() {
        String result;
        if(this.getReference() != null && !this.getReference().isEmpty()) {
            result = this.getReference() + " - " + this.getName();
        }
        else {
            result =this.getName();
        }
        // Unboxing is safe because the getters turn null into false. The combined case must be
        // tested first, or a site that is both read-only and hidden would get only " (R)".
        if(getReadonly() && getHidden()) result += " (R,H)";
        else if(getReadonly()) result += " (R)";
        else if(getHidden()) result += " (H)";

        return result;
    }

    public java.util.Date getAcquisitionDate() {
        return acquisitionDate;
    }

    public AddressEntity getAddress() {
        return address;
    }

    public Integer getMainOrganizationId() {
        return mainOrganizationId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Integer> getOtherOrganizations() {
        return otherOrganizations;
    }

    public ContactEntity getOwnerContact() {
        return ownerContact;
    }

    public PowerStationInformationsEntity getPowerStationInformations() {
        return powerStationInformations;
    }

    public java.util.Date getProductionDate() {
        return productionDate;
    }

    public Integer getProgress() {
        return progress;
    }

    public String getReference() {
        return reference;
    }

    public Integer getServerId() {
        return _serverId;
    }

    public ArrayList<TagDTO> getTags() {
        return tags;
    }

    public void setAcquisitionDate(java.util.Date acquisitionDate) {
        this.acquisitionDate = acquisitionDate;
    }

    public void setAddress(AddressEntity address) {
        this.address = address;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public void setMainOrganizationId(Integer organizationId) {
        this.mainOrganizationId = organizationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherOrganizations(ArrayList<Integer> otherOrganizations) {
        this.otherOrganizations = otherOrganizations;
    }

    public void setOwnerContact(ContactEntity ownerContact) {
        this.ownerContact = ownerContact;
    }

    public void setPowerStationInformations(PowerStationInformationsEntity powerStationInformations) {
        this.powerStationInformations = powerStationInformations;
    }

    public void setProductionDate(java.util.Date productionDate) {
        this.productionDate = productionDate;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public void setReadonly(Boolean readonly) {this.readonly = readonly;}

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setServerId(Integer serverId) {
        this._serverId = serverId;
    }

    public void setTags(ArrayList<TagDTO> tags) {
        this.tags = tags;
    }

    /**
     * Null reads as false, and getFullName and toSiteLightDTO depend on that.
     */
    public Boolean getReadonly() {
        return readonly == null ? false : readonly;
    }

    public Boolean getHidden() {
        return hidden == null ? false : hidden;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }


    /**
     * Builds a new DTO on each call. The flags go out as false instead of null, so a round trip
     * through the DTO constructor turns a null flag into false.
     */
    public SiteLightDTO toSiteLightDTO() {
        SiteLightDTO siteLightDTO = new SiteLightDTO();
        siteLightDTO.setId(this.getServerId());
        siteLightDTO.setName(this.getName());
        siteLightDTO.setProgress(this.getProgress());
        siteLightDTO.setReference(this.getReference());
        siteLightDTO.setReadonly(this.getReadonly());
        siteLightDTO.setHidden(this.getHidden());
        return siteLightDTO;
    }
}
