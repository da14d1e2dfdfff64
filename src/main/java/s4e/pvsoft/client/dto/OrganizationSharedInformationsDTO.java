/*
 * Gathers what one organization shares: the organization itself, its main user, and lists of
 * shared references, stock articles, checklist templates, task templates and checklist
 * definitions. PowerStationSharedInformationsDTO uses one instance as its main entry and a list of
 * them for the other organizations.
 */
package s4e.pvsoft.client.dto;

import java.util.ArrayList;
import java.util.List;

public class OrganizationSharedInformationsDTO extends DTO {
	private UserLightDTO _mainUser;
	private OrganizationVeryLightDTO _org;
	/**
	 * Every list starts as an empty ArrayList, so a fresh instance returns empty lists rather than
	 * null. The getters hand back the live lists, so callers can add items to them directly.
	 */
	private List<SharedReferenceDTO> _references = new ArrayList<SharedReferenceDTO>();
	private List<StockArticleLightDTO> _articles = new  ArrayList<StockArticleLightDTO>();
	private List<ChecklistTemplateLightDTO> _checkListTemplates = new ArrayList<ChecklistTemplateLightDTO>();
	private List<TaskTemplateDTO> _taskTemplates = new ArrayList<TaskTemplateDTO>(); 
	private List<CheckListDefinitionLightDTO> _checkListDefinitions =  new ArrayList<CheckListDefinitionLightDTO>();
	
	public List<StockArticleLightDTO> getArticles() {
		return _articles;
	}
	
	public List<CheckListDefinitionLightDTO> getCheckListDefinitions() {
		return _checkListDefinitions;
	}

	public List<ChecklistTemplateLightDTO> getCheckListTemplates() {
		return _checkListTemplates;
	}

	public UserLightDTO getMainUser() {
		return _mainUser;
	}

	public OrganizationVeryLightDTO getOrg() {
		return _org;
	}

	public List<SharedReferenceDTO> getReferences() {
		return _references;
	}

	public List<TaskTemplateDTO> getTaskTemplates() {
		return _taskTemplates;
	}
	/**
	 * The list setters replace the stored list wholesale and accept null, after which the matching
	 * getter returns null instead of an empty list.
	 */
	public void setArticles(List<StockArticleLightDTO> _articles) {
		this._articles = _articles;
	}
	public void setCheckListDefinitions(
			List<CheckListDefinitionLightDTO> _checkListDefinitions) {
		this._checkListDefinitions = _checkListDefinitions;
	}
	public void setCheckListTemplates(
			List<ChecklistTemplateLightDTO> _checkListTemplates) {
		this._checkListTemplates = _checkListTemplates;
	}
	public void setMainUser(UserLightDTO _mainUser) {
		this._mainUser = _mainUser;
	}
	public void setOrg(OrganizationVeryLightDTO _org) {
		this._org = _org;
	}
	public void setReferences(List<SharedReferenceDTO> _references) {
		this._references = _references;
	}
	public void setTaskTemplates(List<TaskTemplateDTO> _taskTemplates) {
		this._taskTemplates = _taskTemplates;
	}
	
	
}
