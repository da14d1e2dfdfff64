/*
 * Keeps the local SQLite copy of sites in step with site data received from the server, through
 * ORMLite DAOs and, for bulk writes, raw SQL on the writable database. Light site data is written
 * one site at a time or in a single transaction, and the bulk path then links the stored server
 * ids into a tag or a site group. Full details are stored as separate related rows (power station
 * information, address, contact) before the site row that points to them, and the site is then
 * marked as downloaded, which later light writes respect. Reads refresh those related rows so
 * callers get them filled in, and shared organisation data is written per site.
 */
package s4e.pvsoft.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.CheckListDefinitionLightDTO;
import s4e.pvsoft.client.dto.ChecklistTemplateLightDTO;
import s4e.pvsoft.client.dto.OrganizationSharedInformationsDTO;
import s4e.pvsoft.client.dto.PowerStationSharedInformationsDTO;
import s4e.pvsoft.client.dto.SiteDetailsDTO;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.TaskTemplateDTO;
import s4e.pvsoft.client.dto.hardware.PowerStationInformationsDTO;
import s4e.pvsoft.model.converter.AddressConverter;
import s4e.pvsoft.model.converter.ContactConverter;
import s4e.pvsoft.model.converter.PowerStationInformationsConverter;
import s4e.pvsoft.model.converter.SiteConverter;
import s4e.pvsoft.model.entity.AccountEntity;
import s4e.pvsoft.model.entity.AddressEntity;
import s4e.pvsoft.model.entity.ContactEntity;
import s4e.pvsoft.model.entity.PowerStationInformationsEntity;
import s4e.pvsoft.model.entity.SiteEntity;
import s4e.pvsoft.model.entity.SiteGroupEntity;
import s4e.pvsoft.model.entity.TagEntity;

/**
 * Data Layer Building
 * 
 * SiteDLO is used to access, store the site information gathered from the
 * server.
 * SiteConverter is used to convert between the two possible representations of a site :
 * - the android (ormlite) entity (sqlite database table),
 * - the dto (the data transfer object).
 *
 * @see AppLog
 * @see SiteConverter
 * @see SiteEntity
 */
public class SiteDLO {

	/**
	 * Single instance, created on the first get() call and returned by every later call.
	 */
	private static SiteDLO _DLO;

	public static SiteDLO get() {
		if (_DLO == null) {
			_DLO = new SiteDLO();
		}
		return _DLO;
	}

	/**
	 * Looked up through the application context on each call rather than cached, so it always
	 * reflects the ORM helper the context holds at that moment.
	 */
	public static Dao<SiteEntity, Integer> getSiteDao() throws SQLException {
		return AppController.get().getAppContext().getOrm().getSiteDao();
	}

	private SiteDLO() {
	}

	/*************************************************************************
	 * STORE 
	 ************************************************************************/

	public SiteEntity storeSiteLightDTO(SiteLightDTO siteDTO) {
		// The site is written only when the converter gives it no local id, or when one of hidden,
		// progress, readonly, name or reference differs between the DTO and the converted entity
		// (null and non-null count as different); otherwise no write is made and the entity is
		// returned as is.
		try {
			SiteEntity siteEntity = SiteConverter.toSiteLightEntity(siteDTO);
			if(siteEntity.getLocalId() != null){
				if(siteDTO.getHidden() == null && siteEntity.getHidden() != null
					|| siteDTO.getProgress() == null && siteEntity.getProgress() != null
					|| siteDTO.getReadonly() == null && siteEntity.getReadonly() != null
					|| siteDTO.getName() == null && siteEntity.getName() != null
					|| siteDTO.getReference() == null && siteEntity.getReference() != null
					|| siteDTO.getHidden() != null && !siteDTO.getHidden().equals(siteEntity.getHidden())
					|| siteDTO.getProgress() != null && !siteDTO.getProgress().equals(siteEntity.getProgress())
					|| siteDTO.getReadonly() != null && !siteDTO.getReadonly().equals(siteEntity.getReadonly())
					|| siteDTO.getName() != null && !siteDTO.getName().equals(siteEntity.getName())
					|| siteDTO.getReference() != null && !siteDTO.getReference().equals(siteEntity.getReference()))
				{
					siteEntity.setHidden(siteDTO.getHidden());
					siteEntity.setProgress(siteDTO.getProgress());
					siteEntity.setReadonly(siteDTO.getReadonly());
					siteEntity.setName(siteDTO.getName());
					siteEntity.setReference(siteDTO.getReference());
					getSiteDao().createOrUpdate(siteEntity);
				}
			} else {
				getSiteDao().createOrUpdate(siteEntity);
			}
			return siteEntity;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot insert site", e);
		}
		// Reached only when a DAO call threw SQLException, so callers must treat null as a failed
		// write.
		return null;
	}

	/**
	 * Upserts each light site by server id inside one transaction and returns the DTOs that ended
	 * up stored. For example, with three DTOs where only the second already has a row, the update
	 * touches one row for it and the other two are inserted. A failed insert (-1) only drops that
	 * DTO from the result. Any exception clears the whole result, and the transaction ends without
	 * being marked successful, so SQLite rolls back every row of the batch.
	 */
	private List<SiteLightDTO> storeMassSiteLightDTO(List<SiteLightDTO> siteLightDTOList){
		List<SiteLightDTO> result = new ArrayList<SiteLightDTO>();
		SQLiteDatabase db = null;
		try{
			db = AppController.get().getAppContext().getOrm().getWritableDatabase();
			db.beginTransaction();

			for (SiteLightDTO siteLightDTO : siteLightDTOList) {
				ContentValues values = new ContentValues();

				values.put("`hidden`", siteLightDTO.getHidden());
				values.put("`progress`", siteLightDTO.getProgress());
				values.put("`readonly`", siteLightDTO.getReadonly());
				values.put("`name`", siteLightDTO.getName());
				values.put("`reference`", siteLightDTO.getReference());

				// The update is tried first; rowsUpdated tells whether a row with this server id
				// already exists, so no separate lookup query is needed.
				int rowsUpdated = db.update("`sites`", values, "`_serverId`=?", new String[]{""+siteLightDTO.getId()});

				if(rowsUpdated == 0){
					// The server id is added only for the insert, because the update above uses it
					// as its key and does not change it.
					values.put("`_serverId`", siteLightDTO.getId());
					long insertId = db.insert("`sites`", "", values);
					if(insertId != -1){
						result.add(siteLightDTO);
					}
				} else {
					result.add(siteLightDTO);
				}
			}
			db.setTransactionSuccessful();
		}catch (Exception e){
			AppLog.e("storeMassSiteLightDTO", e.getMessage());
			e.printStackTrace();
			result.clear();
		}finally{
			// Runs on success and failure alike; without setTransactionSuccessful having been
			// reached, this call rolls the batch back.
			if(db!=null) db.endTransaction();
		}
		return result;
	}

	/**
	 * Stores the sites in bulk and then adds each stored site's server id to the tag whose server
	 * id is tagId, without repeating ids. For example, if tag 7 holds [1, 2] and sites 2 and 3 are
	 * stored, it ends with [1, 2, 3], is flagged as filled and is written once. A null or failing
	 * site list yields an empty result, so no tag changes.
	 */
	public void storeSiteWithTag(List<SiteLightDTO> siteLightDTOs, int tagId){
		List<TagEntity> tagEntities = TagDLO.get().getTags();
		List<TagEntity> tagEntitiesToUpdate = new ArrayList<TagEntity>();
		List<SiteLightDTO> sitesResult = storeMassSiteLightDTO(siteLightDTOs);
		for(SiteLightDTO siteLightDTO : sitesResult){
			for(TagEntity tagEntity : tagEntities){
				if(tagEntity.getSitesIds() == null){
					tagEntity.setSitesIds(new ArrayList<Integer>());
				}
				if(tagEntity.getServerId().equals(tagId)){
					boolean exist = false;
					for(Integer siteId : tagEntity.getSitesIds()){
						if(siteId.equals(siteLightDTO.getId())){
							exist = true;
						}
					}
					if(!exist){
						tagEntity.getSitesIds().add(siteLightDTO.getId());
						tagEntity.setFilled(true);
						// Collects each changed tag only once, so it is written once however many
						// sites were added to it.
						if(!tagEntitiesToUpdate.contains(tagEntity)){
							tagEntitiesToUpdate.add(tagEntity);
						}
					}
				}
			}
		}
		for(TagEntity tagEntity : tagEntitiesToUpdate){
			try{
				// A tag that fails to save is skipped silently; the sites themselves are already
				// stored at this point.
				TagDLO.getTagDao().createOrUpdate(tagEntity);
			}catch (Exception e){
				//Nothing else to do.
			}
		}
	}

	/**
	 * Works like storeSiteWithTag, but on the site group with server id idSelectedSiteGroup found
	 * among every account's children. Both the changed groups and the accounts that own them are
	 * written, groups first, and save failures are ignored. The input list is sorted in place
	 * first, using the natural ordering of SiteLightDTO, so the caller's list order changes and
	 * ids are appended to the group in that order.
	 */
	public void storeSiteWithSiteGroup(List<SiteLightDTO> siteLightDTOs, int idSelectedSiteGroup){
		List<AccountEntity> accountEntities = AccountDLO.get().getAccounts();
		List<SiteGroupEntity> siteGroupEntitiesToUpdate = new ArrayList<SiteGroupEntity>();
		List<AccountEntity> accountEntitiesToUpdate = new ArrayList<AccountEntity>();
		if(siteLightDTOs != null){
			Collections.sort(siteLightDTOs);
		}
		List<SiteLightDTO> sitesResult = storeMassSiteLightDTO(siteLightDTOs);
		for(SiteLightDTO siteLightDTO : sitesResult){
			for(AccountEntity accountEntity : accountEntities){
				for(SiteGroupEntity siteGroupEntity : accountEntity.getChildren()){
					if(siteGroupEntity.getServerId().equals(idSelectedSiteGroup)){
						if(siteGroupEntity.getSitesIds() == null){
							siteGroupEntity.setSitesIds(new ArrayList<Integer>());
						}
						boolean exist = false;
						for(Integer siteId : siteGroupEntity.getSitesIds()){
							if(siteId.equals(siteLightDTO.getId())){
								exist = true;
							}
						}
						if(!exist){
							siteGroupEntity.getSitesIds().add(siteLightDTO.getId());
							siteGroupEntity.setFilled(true);
							if(!siteGroupEntitiesToUpdate.contains(siteGroupEntity)){
								siteGroupEntitiesToUpdate.add(siteGroupEntity);
							}
							if(!accountEntitiesToUpdate.contains(accountEntity)){
								accountEntitiesToUpdate.add(accountEntity);
							}
						}
					}
				}
			}
		}
		for(SiteGroupEntity siteGroupEntity : siteGroupEntitiesToUpdate){
			try{
				SiteGroupDLO.getSiteGroupDao().createOrUpdate(siteGroupEntity);
			}catch (Exception e){
				//Nothing else to do.
			}
		}
		for(AccountEntity accountEntity : accountEntitiesToUpdate){
			try{
				AccountDLO.getAccountDao().createOrUpdate(accountEntity);
			}catch (Exception e){
				//Nothing else to do.
			}
		}
	}

	/**
	 * Once a site is marked as downloaded (see storeSiteDetails), its stored row is returned
	 * unchanged, so a light refresh never overwrites full details. A known site that is not
	 * downloaded gets its five light fields copied over and is written again. An unknown site is
	 * stored as converted.
	 */
	public SiteEntity storeSiteLight(SiteLightDTO siteDTO) {
		try {
			SiteEntity siteLightEntity = SiteConverter.toSiteLightEntity(siteDTO);
			SiteEntity existing = new SiteDLO().getSite(siteLightEntity.getServerId());
			if(existing != null) {
				if(existing.isDownloaded()) {
					return existing;
				}
				existing.setHidden(siteDTO.getHidden());
				existing.setProgress(siteDTO.getProgress());
				existing.setReadonly(siteDTO.getReadonly());
				existing.setName(siteDTO.getName());
				existing.setReference(siteDTO.getReference());
				getSiteDao().createOrUpdate(existing);
				return existing;
			}
			getSiteDao().createOrUpdate(siteLightEntity);
			return siteLightEntity;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot insert site", e);
		}
		return null;
	}

	/**
	 * The power station information, address and contact are stored before the site so they exist
	 * when the site row refers to them. There is no transaction, so if a later write fails, the
	 * rows written before it stay and null is returned. Setting downloaded is what makes
	 * storeSiteLight leave this site alone later.
	 */
	public SiteEntity storeSiteDetails(SiteDetailsDTO siteDTO, PowerStationInformationsDTO psi) {
		try {
			PowerStationInformationsEntity psiEntity = PowerStationInformationsConverter.toPowerStationInformationsEntity(psi, siteDTO.getId());
			PowerStationInformationsDLO.getPowerStationInformationsDao().createOrUpdate(psiEntity);
			AddressEntity addressEntity = AddressConverter.toAddressEntity(siteDTO.getAddress());
			AddressDLO.getAddressDao().createOrUpdate(addressEntity);
			ContactEntity tier = ContactConverter.toContactEntity(siteDTO.getTierContact());
			ContactDLO.getContactDao().createOrUpdate(tier);
			SiteEntity siteEntity = SiteConverter.toSiteDetailsEntity(siteDTO, psi);
			siteEntity.setAddress(addressEntity);
			siteEntity.setOwnerContact(tier);
			siteEntity.setPowerStationInformations(psiEntity);
			siteEntity.setDownloaded(true);
			getSiteDao().createOrUpdate(siteEntity);
			return siteEntity;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot insert site", e);
		}
		return null;
	}


	/*************************************************************************
	 * GET 
	 ************************************************************************/

	public SiteEntity getSite(Integer serverId) {
		// A server id should match at most one row. Duplicates raise SQLException, which the catch
		// below turns into a logged error and a null result, so callers see the same result as for
		// a missing site.
		try {
			List<SiteEntity> siteEntityList =
					getSiteDao().queryBuilder()
					.where().eq("_serverId", serverId)
					.query();

			for (int i = 0; i < siteEntityList.size(); i++) {
				// Each related object is refreshed so that its full row is loaded from its own
				// table and not just its id.
				PowerStationInformationsDLO.getPowerStationInformationsDao().refresh(siteEntityList.get(i).getPowerStationInformations());
				AddressDLO.getAddressDao().refresh(siteEntityList.get(i).getAddress());
				ContactDLO.getContactDao().refresh(siteEntityList.get(i).getOwnerContact());
			}

			if (siteEntityList.size() == 0) {
				return null;
			} else if (siteEntityList.size() == 1) {
				return siteEntityList.get(0);
			} else {
				throw new SQLException(" Duplicate server ID ");
			}
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get site", e);
		}
		return null;
	}

	/* Returns all local database site */
	public List<SiteEntity> getSites() {
		try {
			List<SiteEntity> siteEntityList =
					getSiteDao()
							.queryBuilder()
							.orderBy("name", true)
							.query();

			for (int i = 0; i < siteEntityList.size(); i++) {
				PowerStationInformationsDLO.getPowerStationInformationsDao().refresh(siteEntityList.get(i).getPowerStationInformations());
				AddressDLO.getAddressDao().refresh(siteEntityList.get(i).getAddress());
				ContactDLO.getContactDao().refresh(siteEntityList.get(i).getOwnerContact());
			}
			return siteEntityList;
		} catch (SQLException e) {
			AppLog.e("DAO", "Cannot get siteLights", e);
		}
		return null;
	}

	/**
	 * Finds the site by the shared DTO's site server id, or builds a new light entity when none is
	 * stored. With duplicate rows, nothing is written and null is returned. The main organisation
	 * id is set, the other-organisation list is rebuilt from scratch, and shared information is
	 * stored for the main and each shared organisation. Every shared organisation id is added to
	 * the site whatever orgIds holds. Any exception is logged and the entity built so far is
	 * returned, so a non-null result does not prove the site row was written.
	 */
	public SiteEntity storeSharedInformations(PowerStationSharedInformationsDTO shared, List<Integer> orgIds) {
		SiteEntity siteEntity = null;
		try {
			Integer siteId = shared.getSite().getId();

			List<SiteEntity> siteEntityList = getSiteDao().queryBuilder()
					.where().eq("_serverId", siteId)
					.query();

			if (siteEntityList.size() == 1) {
				siteEntity = siteEntityList.get(0);
			} else if (siteEntityList.size() == 0) {
				siteEntity = SiteConverter.toSiteLightEntity(shared.getSite());
			}

			if (siteEntity != null) {
				siteEntity.setMainOrganizationId(shared.getMain().getOrg().getId());

				siteEntity.setOtherOrganizations(new ArrayList<>());

				storeSharedInformations(shared.getMain(), orgIds);

				for (OrganizationSharedInformationsDTO sharedOrg : shared.getSharedOrgs()) {
					storeSharedInformations(sharedOrg, orgIds);
					siteEntity.getOtherOrganizations().add(sharedOrg.getOrg().getId());
				}

				getSiteDao().createOrUpdate(siteEntity);
			}
		} catch (Exception e) {
			AppLog.e("DAO", "Cannot storeSharedInformations", e);
		}
		return siteEntity;
	}

	/**
	 * Writes data only for organisations whose id is in orgIds: their shared information, then
	 * their task templates, checklist definitions and checklist templates, each stored against the
	 * organisation id. Null lists are skipped, and an organisation not in orgIds leaves the
	 * database untouched.
	 */
	private void storeSharedInformations(OrganizationSharedInformationsDTO shared, List<Integer> orgIds) {
		if (orgIds.contains(shared.getOrg().getId())) {
			SharedOrganizationDLO.get().setSharedInformations(shared);
			if(shared.getTaskTemplates() != null) {
				for(TaskTemplateDTO taskTemplateDTO : shared.getTaskTemplates()) {
					TaskTemplateDLO.get().store(taskTemplateDTO, shared.getOrg().getId());
				}
			}
			if(shared.getCheckListDefinitions() != null) {
				for(CheckListDefinitionLightDTO checkListDefinitionDTO : shared.getCheckListDefinitions()) {
					CheckListDefinitionDLO.get().store(checkListDefinitionDTO, shared.getOrg().getId());
				}
			}
			if(shared.getCheckListTemplates() != null) {
				for(ChecklistTemplateLightDTO checkListTemplateDTO : shared.getCheckListTemplates()) {
					ChecklistTemplateLightDLO.get().store(checkListTemplateDTO, shared.getOrg().getId());
				}
			}
		}
	}
}
