/*
 * Collects the filters for a ticket request on top of the session parameter fields: a site, start
 * and length for paging, a count flag, a criterion, a date and a ticket id. Every field is boxed,
 * so a field the caller never sets stays null rather than taking a zero or false default. No
 * setter validates its value or checks it against the others.
 */
package s4e.pvsoft.client.service.parameter;

public class RequestTicketsParam extends SessionParameter {
    private Integer site;
    private Integer length;
    private Integer start;
    /**
     * As a Boolean, count has three states: true, false, and null when never set.
     */
    private Boolean count;
    private Integer criterion;
    /**
     * The date is a Long with no unit or range enforced here.
     */
    private Long date;
    private Integer ticket;

    public Boolean getCount() {
        return count;
    }

    public Integer getCriterion() {
        return criterion;
    }

    public Long getDate() {
        return date;
    }

    public Integer getLength() {
        return length;
    }

    public Integer getSite() {
        return site;
    }

    public Integer getStart() {
        return start;
    }

    public Integer getTicket() {
        return ticket;
    }

    public void setCount(Boolean count) {
        this.count = count;
    }

    public void setCriterion(Integer criterion) {
        this.criterion = criterion;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setLength(Integer length) {
        this.length = length;
    }


    public void setSite(Integer site) {
        this.site = site;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public void setTicket(Integer ticket) {
        this.ticket = ticket;
    }
}
