/*
 * Issues authenticated requests for site data: site lists and search, tags, per-site details,
 * generator and data box information, service contracts, documents, accounts and FTP users. Most
 * methods put the site id into the path and pass the decoded reply to the caller's listener. A few
 * send query parameters or a request body instead. Two list methods fall back to getSites when
 * their filter is null, and two others first join a list of ids into one comma-separated
 * parameter. Each method returns the result of push, either directly or through getSites.
 */
package s4e.pvsoft.client.service;

import android.content.Context;

import com.android.volley.Request;

import java.util.List;

import s4e.pvsoft.client.dto.AccountAndroidDTO;
import s4e.pvsoft.client.dto.DataBoxDTO;
import s4e.pvsoft.client.dto.DocumentDTO;
import s4e.pvsoft.client.dto.LastSharedOrganizationRefUpdateDTO;
import s4e.pvsoft.client.dto.PowerStationSharedInformationsDTO;
import s4e.pvsoft.client.dto.ServiceContractDTO;
import s4e.pvsoft.client.dto.SiteDTO;
import s4e.pvsoft.client.dto.SiteDetailsDTO;
import s4e.pvsoft.client.dto.SiteLightDTO;
import s4e.pvsoft.client.dto.SiteRequestParam;
import s4e.pvsoft.client.dto.TagDTO;
import s4e.pvsoft.client.dto.UserLightFtpDTO;
import s4e.pvsoft.client.dto.hardware.PowerStationInformationsDTO;
import s4e.pvsoft.client.net.base.AbstractRequest;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.net.json.GsonRequestBuilder;
import s4e.pvsoft.client.net.json.GsonRequestListener;

public class SiteService extends AbstractService {
    
    public static final int LOGIN_FAILED = 200;

    

    public SiteService(Context context) {
        super(context);
    }

    /**
     * Unfiltered site list, decoded as SiteLightDTO[]. It is also the fallback for the two
     * filtered list methods below.
     */
    public Request getSites(GsonRequestArrayListener<SiteLightDTO> listener) {
        AbstractRequest request = new GsonRequestBuilder<SiteLightDTO[]>("/site/list")
                .withAuthentication()
                .withArrayListener(listener)
                .build();
        return push(request);
    }
    
    public Request getTags(GsonRequestArrayListener<TagDTO> listener) {
        AbstractRequest request = new GsonRequestBuilder<TagDTO[]>("/site/tags")
                .withAuthentication()
                .withArrayListener(listener)
                .build();
        return push(request);
    }

    /**
     * A null tag means no filter, so the call delegates to getSites and returns its result.
     * Otherwise the tag becomes the last path segment; for example, tag 12 gives /site/list/12.
     */
    public Request getSitesWithTag(Integer tag, GsonRequestArrayListener<SiteLightDTO> listener) {
        if (tag==null) {
            return getSites(listener);
        } else {
            AbstractRequest request = new GsonRequestBuilder<SiteLightDTO[]>("/site/list/"+tag)
                    .withAuthentication()
                    .withArrayListener(listener)
                    .build();
            return push(request);
        }
    }
    
    /**
     * The site id goes straight into the path; for example, 5 gives /site/5. By concatenation, a
     * null id becomes the text null.
     */
    public Request getSite(Integer siteId, GsonRequestListener<SiteDTO> listener) {
        AbstractRequest request = new GsonRequestBuilder<SiteDTO>("/site/"+siteId)
                .withAuthentication()
                .withListener(listener)
                .build();
        return push(request);
    }
    
    /**
     * Same path scheme with a /details suffix, decoded as SiteDetailsDTO.
     */
    public Request getSiteDetails(Integer siteId, GsonRequestListener<SiteDetailsDTO> listener) {
        AbstractRequest request = new GsonRequestBuilder<SiteDetailsDTO>("/site/"+siteId+"/details")
                .withAuthentication()
                .withListener(listener)
                .build();
        return push(request);
    }
    /**
     * Same scheme with a /sharedInformations suffix. getLazySharedInformations below returns the
     * same DTO type, but sends its ids as query parameters.
     */
    public Request getSiteSharedInformations(Integer siteId, GsonRequestListener<PowerStationSharedInformationsDTO> listener) {
        AbstractRequest request = new GsonRequestBuilder<PowerStationSharedInformationsDTO>("/site/"+siteId+"/sharedInformations")
                .withAuthentication()
                .withListener(listener)
                .build();
        return push(request);
    }
    /**
     * Unlike the calls above, the path is fixed and the site id is sent as the site query
     * parameter. siteId+"" turns it into text, which gives null for a null id.
     */
    public Request getLastSharedOrganizationRefUpdate(Integer siteId, GsonRequestListener<LastSharedOrganizationRefUpdateDTO> listener) {
        AbstractRequest request = new GsonRequestBuilder<LastSharedOrganizationRefUpdateDTO>("/site/lastSharedOrganizationRefUpdate")
                .withAuthentication()
                .addParameter("site", siteId+"")
                .withListener(listener)
                .build();
        return push(request);
    }

    /**
     * The generator path segment returns a PowerStationInformationsDTO for the site.
     */
    public Request getPowerStationInfo(Integer siteId, GsonRequestListener<PowerStationInformationsDTO> listener) {
        AbstractRequest request = new GsonRequestBuilder<PowerStationInformationsDTO>("/site/"+siteId+"/generator")
                .withAuthentication()
                .withListener(listener)
                .build();
        return push(request);
    }
    
    /**
     * Decoded as DataBoxDTO[]. getFtpUsers takes a list of the same DTO type and sends only its
     * ids.
     */
    public Request getDataBoxes(Integer siteId, GsonRequestArrayListener<DataBoxDTO> listener) {
        AbstractRequest request = new GsonRequestBuilder<DataBoxDTO[]>("/site/"+siteId+"/databoxes")
                .withAuthentication()
                .withArrayListener(listener)
                .build();
        return push(request);
    }

    /**
     * Accounts are not tied to a site, so the path carries no id.
     */
    public Request getAccounts(GsonRequestArrayListener<AccountAndroidDTO> listener) {
        AbstractRequest request = new GsonRequestBuilder<AccountAndroidDTO[]>("/site/accounts")
                .withAuthentication()
                .withArrayListener(listener)
                .build();
        return push(request);
    }


    /**
     * Same per-site path scheme with a /servicecontract suffix, decoded as a single
     * ServiceContractDTO.
     */
    public Request getServiceContract(Integer siteId, GsonRequestListener<ServiceContractDTO> listener) {
        AbstractRequest request = new GsonRequestBuilder<ServiceContractDTO>("/site/"+siteId+"/servicecontract")
                .withAuthentication()
                .withListener(listener)
                .build();
        return push(request);
    }


    // site/{siteId}/documents
    public Request getDocumentsOfSite(Integer siteId, GsonRequestArrayListener<DocumentDTO> listener) {
        AbstractRequest request = new GsonRequestBuilder<DocumentDTO[]>("/site/"+siteId+"/documents")
                .withAuthentication()
                .withListener(listener)
                .build();
        return push(request);
    }


    /**
     * Same null fallback as getSitesWithTag, but the group id comes before list in the path; for
     * example, group 4 gives /site/4/list.
     */
    public Request getSitesWithSiteGroup(Integer siteGroup, GsonRequestArrayListener<SiteLightDTO> listener) {
        if (siteGroup==null) {
            return getSites(listener);
        } else {
            AbstractRequest request = new GsonRequestBuilder<SiteLightDTO[]>("/site/"+siteGroup+"/list")
                    .withAuthentication()
                    .withArrayListener(listener)
                    .build();
            return push(request);
        }
    }

    /**
     * Search criteria travel in the request body through addData rather than in the path or query
     * parameters.
     */
    public Request findSites(SiteRequestParam params, GsonRequestArrayListener<SiteLightDTO> listener) {
        AbstractRequest request = new GsonRequestBuilder<SiteLightDTO[]>("/site/find")
                .withAuthentication()
                .addData(params)
                .withArrayListener(listener)
                .build();
        return push(request);
    }


    /**
     * Joins orgIds with commas into one orgIds parameter; for example, [3, 7, 9] gives 3,7,9. A
     * null or empty list sends an empty string. A comma is added before each element except the
     * first, detected by the string still being empty.
     */
    public Request getLazySharedInformations(Integer siteId, List<Integer> orgIds, GsonRequestListener<PowerStationSharedInformationsDTO> listener) {
        String orgIdsStr = "";
        if (orgIds!=null) {
            for ( Integer orgId : orgIds) {
                if (!orgIdsStr.isEmpty()) {
                    orgIdsStr += ",";
                }
                orgIdsStr += orgId;
            }
        }
        AbstractRequest request = new GsonRequestBuilder<PowerStationSharedInformationsDTO>("/site/lazySharedInformations")
                .withAuthentication()
                .addParameter("siteId", siteId + "")
                .addParameter("orgIds", orgIdsStr)
                .withListener(listener)
                .build();
        return push(request);
    }

    /**
     * Builds the databox parameter from the ids of the given data boxes, in list order. It uses
     * the same joining as getLazySharedInformations, so a null or empty list sends an empty
     * databox value alongside the site parameter.
     */
    public Request getFtpUsers(Integer siteId, List<DataBoxDTO> datalogList, GsonRequestArrayListener<UserLightFtpDTO> listener) {
        String ids = "";
        if (datalogList!=null) {
            for ( DataBoxDTO dOfs : datalogList) {
                if (!ids.isEmpty()) {
                    ids += ",";
                }
                ids += dOfs.getId();
            }
        }
        
        AbstractRequest request = new GsonRequestBuilder<UserLightFtpDTO[]>("/site/ftpUser")
                .withAuthentication()
                .addParameter("site", siteId + "")
                .addParameter("databox", ids)
                .withArrayListener(listener)
                .build();
        return push(request);
    }


    

   

}
