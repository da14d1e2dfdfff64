/*
 * Holds per-session data sent to the client: the logged user, the organisation's id, name,
 * country, URL and header settings, the session id, a taxes rate, the application number, the
 * user's role names and numeric rights. Rights are checked by membership through checkRight, which
 * reads the list given to setRights.
 */
package s4e.pvsoft.client.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SessionInfo implements Serializable {

    private Integer _application;
    private UserLightDTO _loggedUser;
    private String _orgCountry;
    private Integer _orgHeaderHeight;
    private String _orgHeaderHtml;
    private int _orgId;
    private String _orgName;
    private String _orgUrl;
    /**
     * Null until setRights is called, and checkRight then throws NullPointerException, so rights
     * must be set before any check.
     */
    private List<Integer> _rights;
    private String _sessiondId;
    private double _taxesRate;
    /**
     * Starts as an empty list, unlike _rights, and has package visibility; setUserRoles replaces
     * it with the caller's list.
     */
    ArrayList<String> _userRoles = new ArrayList<>();

    /**
     * Unboxes into the int field, so passing null throws NullPointerException; an id that was
     * never set reads as 0.
     */
    public void setOrgId(Integer orgId) {
        _orgId = orgId;
    }

    public SessionInfo() {
        super();
    }

    /**
     * Uses List.contains, which compares with equals, so any boxed value equal to a stored right
     * matches; for example, rights [3, 7] give true for 7 and false for 5.
     */
    public boolean checkRight(Integer right) {
        return _rights.contains(right);
    }

    public Integer getApplication() {
        return _application;
    }

    public UserLightDTO getLoggedUser() {
        return _loggedUser;
    }

    public String getOrgCountry() {
        return _orgCountry;
    }

    public Integer getOrgHeaderHeight() {
        return _orgHeaderHeight;
    }

    public String getOrgHeaderHtml() {
        return _orgHeaderHtml;
    }

    public int getOrgId() {
        return _orgId;
    }

    public String getOrgName() {
        return _orgName;
    }

    public String getOrgUrl() {
        return _orgUrl;
    }

    public List<Integer> getRights() {
        return _rights;
    }

    public String getSessiondId() {
        return _sessiondId;
    }

    public double getTaxesRate() {
        return _taxesRate;
    }

    public ArrayList<String> getUserRoles() {
        return _userRoles;
    }

    public void setApplication(Integer application) {
        this._application = application;
    }

    public void setLoggedUser(UserLightDTO loggedUser) {
        this._loggedUser = loggedUser;
    }

    public void setOrgCountry(String orgCountry) {
        this._orgCountry = orgCountry;
    }

    public void setOrgHeaderHeight(Integer orgHeaderHeight) {
        this._orgHeaderHeight = orgHeaderHeight;
    }

    public void setOrgHeaderHtml(String orgHeaderHtml) {
        this._orgHeaderHtml = orgHeaderHtml;
    }

    public void setOrgName(String orgName) {
        this._orgName = orgName;
    }

    public void setOrgUrl(String orgUrl) {
        this._orgUrl = orgUrl;
    }

    public void setRights(List<Integer> rights) {
        this._rights = rights;
    }

    public void setSessiondId(String sessiondId) {
        this._sessiondId = sessiondId;
    }

    public void setTaxesRate(double taxesRate) {
        this._taxesRate = taxesRate;
    }

    public void setUserRoles(ArrayList<String> userRoles) {
        this._userRoles = userRoles;
    }

}
