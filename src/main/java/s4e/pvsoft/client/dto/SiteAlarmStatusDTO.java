/*
 * Pairs a site, given as a SiteLightDTO, with a numeric site type and a TicketDTO, each null until
 * set; the site type is stored here apart from the site object.
 */
package s4e.pvsoft.client.dto;

public class SiteAlarmStatusDTO extends DTO {

    private SiteLightDTO site;
    private Integer siteType;
    private TicketDTO ticket;

    public SiteAlarmStatusDTO() {
    }

    public SiteLightDTO getSite() {
        return site;
    }

    public Integer getSiteType() {
        return siteType;
    }

    public TicketDTO getTicket() {
        return ticket;
    }

    public void setSite(SiteLightDTO site) {
        this.site = site;
    }

    public void setSiteType(Integer siteType) {
        this.siteType = siteType;
    }

    public void setTicket(TicketDTO ticket) {
        this.ticket = ticket;
    }

}
