/*
 * Static helpers for tickets shared between organizations. They test whether a ticket is shared,
 * look up the site's main and other organizations through SharedOrganizationDLO, and filter shared
 * references, stock articles and task templates into lists for display. They also decide whether
 * the current user may assign a ticket to a shared organization or see its accounting fields. Null
 * input lists give empty results rather than errors.
 */
package s4e.pvsoft.tools;

import java.util.ArrayList;
import java.util.List;

import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.OrganizationSharedInformationsDTO;
import s4e.pvsoft.client.dto.SharedReferenceDTO;
import s4e.pvsoft.client.dto.StockArticleLightDTO;
import s4e.pvsoft.client.dto.TaskTemplateDTO;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.SharedOrganizationDLO;
import s4e.pvsoft.model.converter.ReferenceConverter;
import s4e.pvsoft.model.entity.ReferenceEntity;
import s4e.pvsoft.model.entity.SiteEntity;
import s4e.pvsoft.model.entity.TicketEntity;

public class SharedTicketHelper {	

	/**
	 * A ticket counts as shared exactly when it has a work organization set.
	 */
	public static boolean isSharedTicket(TicketEntity ticket) {
		return ticket.getWorkOrganization() != null;
	}
	
	/**
	 * Returns null for a null ticket or site, and for a ticket that is not shared; otherwise it
	 * returns the site's main organization.
	 */
	public static OrganizationSharedInformationsDTO getOrganizationSharedInformations(TicketEntity ticket, SiteEntity site) {
		if(ticket == null || site == null)
			return null;
		
		boolean isShared = isSharedTicket(ticket);
		OrganizationSharedInformationsDTO res = null;
		if(isShared)
			res = SharedOrganizationDLO.get().getMainOrg(site);
		
		return res;
	}

	/**
	 * Keeps only the references whose type equals refType and converts them for the given site.
	 * refType must not be null, since equals is called on it.
	 */
	public static List<ReferenceEntity> getReferencesEntities(List<SharedReferenceDTO> refs, Integer refType, Integer siteID) {
		List<ReferenceEntity> rets = new ArrayList<ReferenceEntity>();
		
		if(refs != null) {
			for(SharedReferenceDTO entrepot : refs) {
				if(refType.equals(entrepot.getType())) {
					rets.add(ReferenceConverter.toReferenceEntity(entrepot, entrepot.getType(), siteID));
				}
			}
		}
		
		return rets;
	}
	
	/**
	 * Keeps only the references of the stock warehouse type, in input order.
	 */
	public static List<SharedReferenceDTO> getStockEntrepots(List<SharedReferenceDTO> refs) {
		List<SharedReferenceDTO> rets = new ArrayList<SharedReferenceDTO>();
		
		if(refs != null) {
			for(SharedReferenceDTO entrepot : refs) {
				if(DaoConstant.REFERENCE_TYPE_STOCK_DATAWAREHOUSE.equals(entrepot.getType())) {
					rets.add(entrepot);
				}
			}
		}
		
		return rets;
	}
	
	/**
	 * The names of the stock warehouse references, in the same order as getStockEntrepots.
	 */
	public static List<String> getStockEntrepotStr(List<SharedReferenceDTO> refs) {
		List<String> rets = new ArrayList<String>();
		
		if(refs != null) {
			for(SharedReferenceDTO entrepot : getStockEntrepots(refs)) {
				rets.add(entrepot.getName());
			}
		}
		
		return rets;
	}
	
	/**
	 * Each article is rendered as "reference | name"; with onlyEnabled set, articles whose status
	 * is not enabled are skipped.
	 */
	public static List<String> getArticlesAsString(boolean onlyEnabled,List<StockArticleLightDTO> articles) {
		List<String> results = new ArrayList<String>();
		
		if(articles != null) {
			for(StockArticleLightDTO article : articles) {
				if(!onlyEnabled || DaoConstant.STATUS_ENABLE.equals(article.getStatus()))
					results.add(article.getReference() + " | " + article.getName());
			}
		}
		
		return results;
	}
	
	/**
	 * A template applies when it has no categories, only a matching site category, only a matching
	 * ticket category, or both matching. Its task category name is added once per matching
	 * template, so duplicate names can appear.
	 */
	public static List<String> getTaskticket(Integer siteCategory,Integer ticketCategory,List<TaskTemplateDTO> tasks) {
		List<String> results = new ArrayList<String>();
		if(tasks!=null) {
			for (TaskTemplateDTO tp : tasks) {
				if((tp.getTicketCategory() == null && tp.getSiteCategory() == null)
						||(tp.getTicketCategory() == null && tp.getSiteCategory().getId().equals(siteCategory))
						||(tp.getSiteCategory() == null &&  tp.getTicketCategory().getId().equals(ticketCategory))
						||(tp.getSiteCategory() != null && tp.getTicketCategory() != null && tp.getTicketCategory().getId().equals(ticketCategory)&& tp.getSiteCategory().getId().equals(siteCategory))) {
					
					results.add(tp.getTaskCategory().getName());
				}
			}
		}
		return results;
	}
	
	public static boolean canAssignToSharedOrg(SiteEntity site, TicketEntity ticket, Integer userOrgId) {
		if(site == null)
			return false;
		OrganizationSharedInformationsDTO mainOrg = SharedOrganizationDLO.get().getMainOrg(site);		

		boolean result = mainOrg != null &&
							   ticket.getWorkOrganization() == null && // we don't assign to shared organization if ticket is already assigned to shared organization
							   userOrgId.equals(mainOrg.getOrg().getId()) && // if the organization of the user which assign the ticket is not the shared organization (main organization), assignment is not allowed
							   SharedOrganizationDLO.get().getOtherOrgs(site).size() > 0; // even if we have shared organizations the list of other organizations which shared infos cannot be null or empty
		
		return result;
	}
	
	/**
	 * Returns false whenever checkNeedOrigin is false or there is no session organization. The
	 * origin falls back to the user's own organization for a null ticket or one without an origin,
	 * so such a ticket passes the origin test. Terminated tickets also require the accountant-edit
	 * permission.
	 */
	public static boolean canDisplayAccounting(TicketEntity ticket, boolean checkNeedOrigin) {
		boolean result = true;
		
		
		Integer userOrgId = AppController.get().getAppContext().getSessionInfo().getOrgId();
		
		Integer originOrg = null;
		if(ticket == null || ticket.getOriginOrganization() == null)
			originOrg = userOrgId;
		else
			originOrg = ticket.getOriginOrganization();
		
		if(ticket != null && DaoConstant.TICKET_STATUS_TERMINATED.equals(ticket.getStatus())) {
			// user could edit accountant fields only if editor is user organization
			result = checkNeedOrigin && userOrgId != null && userOrgId.equals(originOrg) && AppController.canEditAccountantFields();
		} else {
			// for accounting infos we display field if : OriginOrg == userOrg
			result = checkNeedOrigin && userOrgId != null && userOrgId.equals(originOrg);
		}
		
		return result;
	}

}
