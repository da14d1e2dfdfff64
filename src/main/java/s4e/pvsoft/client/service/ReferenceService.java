/*
 * Fetches reference data for the client: a user's checklist, typed reference lists, task and
 * checklist templates, the time of the last reference update and organization options. Each method
 * builds an authenticated request with no body for a fixed or id-suffixed path. It registers the
 * caller's listener and returns the result of the inherited push. The methods do not call one
 * another and keep no state, so any of them can be used alone.
 */
package s4e.pvsoft.client.service;

import android.content.Context;

import com.android.volley.Request;

import java.util.Date;

import s4e.pvsoft.client.dto.CheckListDTO;
import s4e.pvsoft.client.dto.CheckListDefinitionLightDTO;
import s4e.pvsoft.client.dto.ChecklistTemplateLightDTO;
import s4e.pvsoft.client.dto.OrganizationOptionDTO;
import s4e.pvsoft.client.dto.ReferenceDTO;
import s4e.pvsoft.client.dto.TaskTemplateDTO;
import s4e.pvsoft.client.net.base.AbstractRequest;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.net.json.GsonRequestBuilder;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.model.DaoConstant;

public class ReferenceService extends AbstractService {

    
    public ReferenceService(Context context) {
        super(context);
    }
    /**
     * The user id is appended to the path. By string concatenation, a null userId becomes the text
     * null in the URL.
     */
    public Request getCheckList(Integer userId, GsonRequestListener<CheckListDTO> listener) {
    
        AbstractRequest request = new GsonRequestBuilder<CheckListDTO>("/reference/checklist/"+userId)
                .withAuthentication()
                .withListener(listener)
                .build();
        return push(request);
    }
    
    /**
     * The reply body is decoded directly as a single Date rather than as a DTO.
     */
    public Request getUpdateReferences(GsonRequestListener<Date> listener) {
        AbstractRequest request = new GsonRequestBuilder<Date>("/reference/updates/time")
                .withAuthentication()
                .withListener(listener)
                .build();
        return push(request);
    }

    /**
     * This and the next three methods share the /reference/list/ endpoint. They differ only in the
     * DaoConstant type whose toString() supplies the last path segment. Each reply is decoded as a
     * ReferenceDTO array.
     */
    public Request getCategories(GsonRequestArrayListener<ReferenceDTO> listener) {
        
        AbstractRequest request = new GsonRequestBuilder<ReferenceDTO[]>("/reference/list/"+DaoConstant.REFERENCE_TYPE_TICKET_CATEGORY.toString())
                .withAuthentication()
                .withArrayListener(listener)
                .build();
        return push(request);
    }
    /**
     * Same endpoint as getCategories, with the site category reference type.
     */
    public Request getSiteCategories(GsonRequestArrayListener<ReferenceDTO> listener) {
        
        AbstractRequest request = new GsonRequestBuilder<ReferenceDTO[]>("/reference/list/"+DaoConstant.REFERENCE_TYPE_SITE_CATEGORY.toString())
                .withAuthentication()
                .withArrayListener(listener)
                .build();
        return push(request);
    }
    /**
     * Same endpoint, with the REFERENCE_TYPE_STOCK_DATAWAREHOUSE type.
     */
    public Request getEntrepots(GsonRequestArrayListener<ReferenceDTO> listener) {
        
        AbstractRequest request = new GsonRequestBuilder<ReferenceDTO[]>("/reference/list/"+DaoConstant.REFERENCE_TYPE_STOCK_DATAWAREHOUSE.toString())
                .withAuthentication()
                .withArrayListener(listener)
                .build();
        return push(request);
    }
    /**
     * Same endpoint, with the task category reference type.
     */
    public Request getTypeTasks(GsonRequestArrayListener<ReferenceDTO> listener) {
        
        AbstractRequest request = new GsonRequestBuilder<ReferenceDTO[]>("/reference/list/"+DaoConstant.REFERENCE_TYPE_TASK_CATEGORY.toString())
                .withAuthentication()
                .withArrayListener(listener)
                .build();
        return push(request);
    }
    
    
    /**
     * Task templates come from their own path and are decoded as a TaskTemplateDTO array.
     */
    public Request getTaskTemplate(GsonRequestArrayListener<TaskTemplateDTO> listener) {
        
        AbstractRequest request = new GsonRequestBuilder<TaskTemplateDTO[]>("/reference/tasks")
                .withAuthentication()
                .withArrayListener(listener)
                .build();
        return push(request);
    }
    
    /**
     * The builder is typed to CheckListDefinitionLightDTO[], so the reply is a lightweight array
     * of checklist definitions for the given array listener.
     */
    public Request getCheckListDefinition(GsonRequestArrayListener<CheckListDefinitionLightDTO> listener) {
        
        AbstractRequest request = new GsonRequestBuilder<CheckListDefinitionLightDTO[]>("/reference/checklistdefinitionslight")
                .withAuthentication()
                .withListener(listener)
                .build();
        return push(request);
    }
    
    /**
     * Same pattern as the definitions call, for checklist templates decoded as
     * ChecklistTemplateLightDTO[].
     */
    public Request getCheckListTemplates(GsonRequestArrayListener<ChecklistTemplateLightDTO> listener) {
        
        AbstractRequest request = new GsonRequestBuilder<ChecklistTemplateLightDTO[]>("/reference/checklisttemplateslight")
                .withAuthentication()
                .withListener(listener)
                .build();
        return push(request);
    }
    
    /**
     * Organization options arrive as one OrganizationOptionDTO object, not an array, hence the
     * single-object listener.
     */
    public Request getOrganizationProperty(GsonRequestListener<OrganizationOptionDTO> listener) {
        
        AbstractRequest request = new GsonRequestBuilder<OrganizationOptionDTO>("/reference/organizationproperty")
                .withAuthentication()
                .withListener(listener)
                .build();
        return push(request);
    }
}
