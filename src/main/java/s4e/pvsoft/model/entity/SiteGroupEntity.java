/*
 * Stores a site group for an account in the siteGroups ORMLite table, with its site ids and
 * maintainer ids kept as serialized lists. The constructor starts the site id list empty and
 * isFilled false. addSiteId then grows that list, and setFilled is the only way to change the
 * flag.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "siteGroups")
public class SiteGroupEntity extends Entity {

    /**
     * Because of foreignAutoRefresh, ORMLite loads the whole account row each time a group is
     * read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private AccountEntity accountEntity;

    @DatabaseField
    private String siteGroupName;

    @DatabaseField
    private Integer maintenanceManagerId;

    /**
     * Unlike sites_ids, the constructor does not create this list, so it stays null until
     * setMaintainersIds is called.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> maintainersIds;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Integer> sites_ids;

    @DatabaseField
    private Integer serverId;

    @DatabaseField
    private boolean isFilled;

    public SiteGroupEntity() {
        sites_ids = new ArrayList<>();
        isFilled = false;
    }

    /**
     * Appends without checking for duplicates, and throws if setSitesIds has put null in place of
     * the list.
     */
    public void addSiteId(Integer id) {
        sites_ids.add(id);
    }

    public ArrayList<String> getMaintainersIds() {
        return maintainersIds;
    }

    public Integer getMaintenanceManager() {
        return maintenanceManagerId;
    }

    public Integer getServerId() {
        return serverId;
    }

    public String getSiteGroupName() {
        return siteGroupName;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this entity.
     */
    public ArrayList<Integer> getSitesIds() {
        return sites_ids;
    }

    public boolean isFilled() {
        return isFilled;
    }

    public void setFilled(boolean filled) {
        isFilled = filled;
    }

    public void setMaintainerManager(Integer maintenanceManagerId) {
        this.maintenanceManagerId = maintenanceManagerId;
    }

    public void setMaintainersIds(ArrayList<String> maintainersIds) {
        this.maintainersIds = maintainersIds;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setSiteGroupName(String siteGroupName) {
        this.siteGroupName = siteGroupName;
    }

    public void setSitesIds(ArrayList<Integer> sites_ids) {
        this.sites_ids = sites_ids;
    }
}
