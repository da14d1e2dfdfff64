/*
 * Links a checklist definition to a site category and a ticket category, both given as
 * ReferenceDTO values. It declares no constructor, so the default one runs DTO's constructor, and
 * its id and equality come from DTO.
 */
package s4e.pvsoft.client.dto;

public class ChecklistTemplateLightDTO extends DTO {

    private CheckListDefinitionLightDTO _checkListDefinition;
    private ReferenceDTO                _siteCategory;
    private ReferenceDTO                _ticketCategory;

    public CheckListDefinitionLightDTO getCheckListDefinition() {
        return _checkListDefinition;
    }

    public ReferenceDTO getSiteCategory() {
        return _siteCategory;
    }

    public ReferenceDTO getTicketCategory() {
        return _ticketCategory;
    }

    public void setCheckListDefinition(CheckListDefinitionLightDTO checkListDefinition) {
        _checkListDefinition = checkListDefinition;
    }

    public void setSiteCategory(ReferenceDTO siteCategory) {
        _siteCategory = siteCategory;
    }

    public void setTicketCategory(ReferenceDTO ticketCategory) {
        _ticketCategory = ticketCategory;
    }

}
