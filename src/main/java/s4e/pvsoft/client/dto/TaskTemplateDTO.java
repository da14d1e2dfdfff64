/*
 * Links a site category, a task category and a ticket category, each held as a ReferenceDTO that
 * may be null. The class only stores and returns these three references, with no check that they
 * fit together.
 */
package s4e.pvsoft.client.dto;

public class TaskTemplateDTO extends DTO {

    private ReferenceDTO _siteCategory;
    private ReferenceDTO _taskCategory;
    private ReferenceDTO _ticketCategory;

    public ReferenceDTO getSiteCategory() {
        return _siteCategory;
    }

    public ReferenceDTO getTaskCategory() {
        return _taskCategory;
    }

    public ReferenceDTO getTicketCategory() {
        return _ticketCategory;
    }

    public void setSiteCategory(ReferenceDTO siteCategory) {
        this._siteCategory = siteCategory;
    }

    public void setTaskCategory(ReferenceDTO taskCategory) {
        this._taskCategory = taskCategory;
    }

    public void setTicketCategory(ReferenceDTO ticketCategory) {
        this._ticketCategory = ticketCategory;
    }
}
