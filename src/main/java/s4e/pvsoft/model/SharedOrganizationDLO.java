package s4e.pvsoft.model;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.OrganizationSharedInformationsDTO;
import s4e.pvsoft.client.dto.OrganizationVeryLightDTO;
import s4e.pvsoft.model.entity.SharedOrganizationEntity;
import s4e.pvsoft.model.entity.SiteEntity;

/**
 * Per-organization rows holding the last update time and the shared information. Every method
 * catches its errors and returns an empty result or null instead of throwing.
 */
public class SharedOrganizationDLO {

    /**
     * Instance remplie lors du premier accès via get()
     */
    private static SharedOrganizationDLO _DLO;

    /**
     * Retourne le singleton du DLO des shared organization.
     * Le singleton sera créé si besoin.
     */
    public static SharedOrganizationDLO get() {
        if (_DLO == null) {
            _DLO = new SharedOrganizationDLO();
        }
        return _DLO;
    }

    /**
     * private constructor
     */
    private SharedOrganizationDLO() {
    }

    /**
     * Retourne la référence vers le DAO des shared organization
     *
     * @throws SQLException
     */
    public static Dao<SharedOrganizationEntity, Integer> getSharedOrganizationDao() throws SQLException {
        return AppController.get().getAppContext().getOrm().getSharedOrganizationDao();
    }

    /**
     * Return all shared organization stored in database
     */
    public List<SharedOrganizationEntity> getEntities() {
        // Returns an empty list on failure, never null.
        List<SharedOrganizationEntity> result = new ArrayList<SharedOrganizationEntity>();
        try {
            result.addAll(getSharedOrganizationDao().queryBuilder().query());
        } catch (Exception ex1) {
            // TODO do something
        }
        return result;
    }
    /**
     * Return the last update of each shared organization stored in database, by orgId
     */
    public Map<Integer, Long> getLastUpdates() {
        // Keyed by orgId, so when several rows share an orgId the last one read wins. Returns an
        // empty map on failure.
        Map<Integer, Long> result = new HashMap<Integer, Long>();
        try {
            List<SharedOrganizationEntity> tmp = getSharedOrganizationDao().queryBuilder().query();
            for (SharedOrganizationEntity entity : tmp) {
                result.put(entity.getOrgId(), entity.getLastUpdate());
            }
        } catch (Exception ex1) {
            // TODO do something
        }
        return result;
    }

    /**
     * Update the last update parameter for all organization present in the map
     */
    public void updateLastUpdates(List<Integer> listOrgToUpdate, Map<Integer, Long> lastUpdate) {
        // Each organization has its own try block, so one failure does not stop the others. An id
        // missing from the map gets a null last update.
        for (Integer orgToUpdate : listOrgToUpdate) {
            try {
                Long newUpdate = lastUpdate.get(orgToUpdate);
                List<SharedOrganizationEntity> entities = getSharedOrganizationDao().queryBuilder().where()
                        .eq("orgId", orgToUpdate).query();
                SharedOrganizationEntity entity;
                // With no row a new one is created. Otherwise only the first match is updated and
                // any other row with the same orgId is left unchanged.
                if (entities.size() == 0) {
                    entity = new SharedOrganizationEntity();
                    entity.setOrgId(orgToUpdate);
                } else {
                    entity = entities.get(0);
                }
                entity.setLastUpdate(newUpdate);
                getSharedOrganizationDao().createOrUpdate(entity);
            } catch (Exception ex) {
                // TODO do something
            }
        }
    }

    /**
     * Set the shared information to the specified shared opganization, identified by the OrganizationSharedInformationsDTO
     */
    public void setSharedInformations(OrganizationSharedInformationsDTO sharedInformations) {
        try {
            List<SharedOrganizationEntity> entities = getSharedOrganizationDao().queryBuilder().where()
                    .eq("orgId", sharedInformations.getOrg().getId()).query();
            SharedOrganizationEntity entity;
            // Same lookup as in updateLastUpdates. Only the shared information is replaced, and
            // the last update is kept.
            if (entities.size() == 0) {
                entity = new SharedOrganizationEntity();
                entity.setOrgId(sharedInformations.getOrg().getId());
            } else {
                entity = entities.get(0);
            }
            entity.setOrgInfos(sharedInformations);
            getSharedOrganizationDao().createOrUpdate(entity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Return the other organization of the site
     */
    public List<OrganizationSharedInformationsDTO> getOtherOrgs(SiteEntity site) {
        List<OrganizationSharedInformationsDTO> otherOrgs = new ArrayList<OrganizationSharedInformationsDTO>();
        // A null site gives an empty list. Any other failure also leaves the list empty.
        if (site == null) {
            return new ArrayList<OrganizationSharedInformationsDTO>();
        }
        try {
            List<SharedOrganizationEntity> entities = getSharedOrganizationDao().queryBuilder().where()
                    .in("orgId", site.getOtherOrganizations()).query();
            // Rows without shared information are skipped, and the map keeps one entry per orgId.
            // HashMap gives no defined order for the returned values.
            Map<Integer, OrganizationSharedInformationsDTO> mapOrgs = new HashMap<Integer, OrganizationSharedInformationsDTO>();
            for (SharedOrganizationEntity entity : entities) {
                if (entity.getOrgInfos() != null) {
                    mapOrgs.put(entity.getOrgId(), entity.getOrgInfos());
                }
            }
            otherOrgs.addAll(mapOrgs.values());
        } catch (Exception ex) {
            // TODO do something
        }
        return otherOrgs;
    }


    /**
     * Return the main organization of the site
     */
    public OrganizationSharedInformationsDTO getMainOrg(SiteEntity site) {
        OrganizationSharedInformationsDTO mainOrg = null;
        if (site == null) {
            return null;
        }
        try {
            List<SharedOrganizationEntity> entities = getSharedOrganizationDao().queryBuilder().where()
                    .eq("orgId", site.getMainOrganizationId()).query();
            // The first matching row is used. There is no match, a null site, or a failure gives
            // null.
            if (entities.size() > 0) {
                mainOrg = entities.get(0).getOrgInfos();
            }
        } catch (Exception ex) {
            // TODO do something
        }
        return mainOrg;
    }


    /**
     * Return an organization (main or other) with an specific id and present on the site specified
     *
     * @return null if not found
     */
    public OrganizationVeryLightDTO getOrgFromSharedInformations(SiteEntity site, Integer orgId) {
        OrganizationSharedInformationsDTO mainOrg = getMainOrg(site);
        List<OrganizationSharedInformationsDTO> otherOrgs = getOtherOrgs(site);
        // The main organization is checked first, so it wins when the id also appears among the
        // other organizations.
        if (mainOrg != null && mainOrg.getOrg() != null && mainOrg.getOrg().getId().equals(orgId)) {
            return mainOrg.getOrg();
        }
        for (OrganizationSharedInformationsDTO org : otherOrgs) {
            if (org.getOrg() != null && org.getOrg().getId().equals(orgId)) {
                return org.getOrg();
            }
        }
        return null;
    }

    /**
     * Return true if we can display the fields of the other organizations for this site
     */
    public boolean canDisplayShareFields(SiteEntity site) {
        List<OrganizationSharedInformationsDTO> otherOrgs = getOtherOrgs(site);
        // True only when at least one other organization of the site has stored shared
        // information. A null site gives false.
        return otherOrgs != null && otherOrgs.size() > 0;
    }

}
