/*
 * Two callbacks, each taking a TicketEntity, used to fill or update an implementer.
 */
package s4e.pvsoft.ui.fragments;

import s4e.pvsoft.model.entity.TicketEntity;

public interface GMAOFragmentUpdate {
    void fillTicket(TicketEntity ticketEntity);
    void updateWithTicket(TicketEntity ticketEntity);
}
