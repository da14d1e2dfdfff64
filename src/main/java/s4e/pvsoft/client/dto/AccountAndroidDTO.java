/*
 * Full account record for the Android client. To the name and id it inherits, it adds an
 * accounting manager and a maintenance manager as actors, an analytic accounting code and a
 * description. It also holds its child site groups and the users or tags assigned to work on it.
 */
package s4e.pvsoft.client.dto;

import java.util.ArrayList;
import java.util.List;

public class AccountAndroidDTO extends AccountLightDTO {

    private ActorDTO                 _accountingManager;
    private String                   _analyticAccountingCode;
    /**
     * Starts empty rather than null. getChildren returns this same list, so adding to it changes
     * the account. setChildren stores whatever list it is given, null included.
     */
    private List<SiteGroupAndroidDTO> children = new ArrayList<>();
    private String                   description;
    private ActorDTO                 _maintenanceManager;
    /**
     * Works like children: it starts empty, the getter returns the list object itself and the
     * setter replaces it without copying.
     */
    private List<UserOrTagLightDTO> workUserOrTags = new ArrayList<>();

    public ActorDTO getAccountingManager() {
        return _accountingManager;
    }

    public String getAnalyticAccountingCode() {
        return _analyticAccountingCode;
    }

    public List<SiteGroupAndroidDTO> getChildren() {
        return children;
    }

    public String getDescription() {
        return description;
    }

    public ActorDTO getMaintenanceManager() {
        return _maintenanceManager;
    }

    public List<UserOrTagLightDTO> getWorkUserOrTags() {
        return workUserOrTags;
    }

    public void setAccountingManager(ActorDTO accountingManager) {
        _accountingManager = accountingManager;
    }

    public void setAnalyticAccountingCode(String analyticAccountingCode) {
        _analyticAccountingCode = analyticAccountingCode;
    }

    public void setChildren(List<SiteGroupAndroidDTO> children) {
        this.children = children;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMaintenanceManager(ActorDTO maintenanceManager) {
        _maintenanceManager = maintenanceManager;
    }

    public void setWorkUserOrTags(List<UserOrTagLightDTO> workUserOrTags) {
        this.workUserOrTags = workUserOrTags;
    }

}
