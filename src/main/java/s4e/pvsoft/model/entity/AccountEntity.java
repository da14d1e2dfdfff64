/*
 * Maps one row of the ORMLite accounts table: an account name, a server id and a
 * maintenance-manager id as plain columns, plus two lists kept as Java-serialized blobs. Instances
 * are filled through setters and read back through getters, with no logic in between.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "accounts")
public class AccountEntity extends Entity {

    @DatabaseField
    private String accountName;

    /**
     * Stored as a single serialized blob, so each SiteGroupEntity inside must be Serializable at
     * save time and does not become a row of its own table.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<SiteGroupEntity> children;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> maintainersIds;

    @DatabaseField
    private Integer maintenanceManagerId;

    @DatabaseField
    private Integer serverId;



    public String getAccountName() {
        return accountName;
    }

    public ArrayList<SiteGroupEntity> getChildren() {
        return children;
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

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setChildren(ArrayList<SiteGroupEntity> children) {
        this.children = children;
    }

    /**
     * Writes the same field that getMaintenanceManager reads.
     */
    public void setMaintainerManager(Integer maintenanceManagerId) {
        this.maintenanceManagerId = maintenanceManagerId;
    }

    public void setMaintainersIds(ArrayList<String> maintainersIds) {
        this.maintainersIds = maintainersIds;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

}
