/*
 * Carries a request to move a TicketDTO on: the acting actor, the ticket, and the status number it
 * should take next, each null until set.
 */
package s4e.pvsoft.client.dto;

import java.io.Serializable;

public class ServiceRequestDTO implements Serializable {
    ActorDTO _actor;
    Integer _nextStatus;
    TicketDTO _ticket;

    public ServiceRequestDTO() {
        super();
    }

    public ActorDTO getActor() {
        return _actor;
    }

    public Integer getNextStatus() {
        return _nextStatus;
    }

    public TicketDTO getTicket() {
        return _ticket;
    }

    public void setActor(ActorDTO actor) {
        this._actor = actor;
    }

    public void setNextStatus(Integer nextStatus) {
        this._nextStatus = nextStatus;
    }

    public void setTicket(TicketDTO ticket) {
        this._ticket = ticket;
    }
}
