/*
 * Moves from the ticket currently shown to the previous or next one in a list of ticket ids.
 * showNewTicket computes the target index and stops at either end. getTicket uses the locally
 * stored ticket if it has been downloaded; otherwise it fetches the ticket from the server and
 * stores it. showTicketActivity picks a screen from the ticket type and the user's rights, passes
 * along the position and the id list so the next step can continue, and finishes the current
 * activity.
 */
package s4e.pvsoft.tools;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import s4e.pvsoft.R;
import s4e.pvsoft.app.Alerts;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.net.base.AppServiceException;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.TicketingService;
import s4e.pvsoft.model.DaoConstant;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.model.entity.TicketEntity;
import s4e.pvsoft.ui.activities.GMAOTicketActivity;
import s4e.pvsoft.ui.activities.TicketDetailsActivity;
import s4e.pvsoft.ui.activities.gmaoEvent.GMAOEventActivity;

public class NextPreviousHelper {

    /**
     * These are compared with equals. Any direction other than PREVIOUS is treated as next.
     */
    public static Integer PREVIOUS = 0;
    public static Integer NEXT = 1;

    /**
     * At an end nothing happens. For example, PREVIOUS at position 0 gives -1, and NEXT at
     * position 4 of 5 ids gives 5, which is not less than 5.
     */
    public static void showNewTicket(final Activity activity, final ArrayList<Integer> ticketsId, Integer direction, final int position) {
        int pos;
        if(direction.equals(NextPreviousHelper.PREVIOUS)) {
            pos = position-1;
            if (pos < 0)
                return;
        } else {
            pos = position+1;
            if (pos>=ticketsId.size())
                return;
        }
        getTicket(activity, ticketsId, pos);
    }

    private static void getTicket(final Activity activity, final ArrayList<Integer> ticketsId, final int position) {

        final TicketDLO ticketDLO = TicketDLO.get();
        Integer ticketId = ticketsId.get(position);
        TicketEntity ticketEntity = ticketDLO.getTicket(ticketId);

        // An entity that exists locally but is not downloaded is fetched again from the server.
        if(ticketEntity!=null && ticketEntity.isDownloaded()) {
            showTicketActivity(activity, ticketsId, position, ticketEntity);
        } else {
            new TicketingService(activity).getTicket(ticketId, new GsonRequestListener<TicketDTO>() {
                @Override
                public void onServerError(AppServiceException exception) {
                    // On error only an alert is shown, and the current screen stays open.
                    Alerts.error(activity, activity.getString(R.string.get_sites_data_error));

                }

                @Override
                public void onServerResponse(TicketDTO result) {
                    // A null response leaves the current screen in place.
                    if(result != null) {
                        TicketEntity ticketEntity = TicketDLO.get().store(result, true);
                        showTicketActivity(activity, ticketsId, position, ticketEntity);
                    }
                }
            });
        }

    }

    /**
     * Checks run in order: an intervention ticket with maintenance access, then a generic event
     * with maintenance access, then monitoring access for any type. If no rule matches, nothing
     * opens.
     */
    private static void showTicketActivity(Activity activity, final ArrayList<Integer> ticketsId, final int position, TicketEntity ticketEntity) {
        if(DaoConstant.TICKET_TYPE_INTERVENTION.equals(ticketEntity.getType()) && AppController.hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_ACCESS)) {
            Intent intent = new Intent(activity, GMAOTicketActivity.class);
            intent.putExtra(TicketHelper.TICKET_OBJECT, ticketEntity.getLocalId());
            intent.putExtra("position", position);
            intent.putIntegerArrayListExtra("ticketsId", ticketsId);
            activity.startActivity(intent);
            // Finishing the current screen keeps each step from stacking a new activity on top of
            // the previous one.
            activity.finish();
        } else if(DaoConstant.TICKET_TYPE_GENERIC_EVENT.equals(ticketEntity.getType())&& AppController.hasRight(UserRightsHelper.USER_RIGHT_MAINTENANCE_ACCESS)){

            Intent intent = new Intent(activity, GMAOEventActivity.class);
            intent.putExtra(TicketHelper.TICKET_OBJECT, ticketEntity.getLocalId());
            intent.putExtra("position", position);
            intent.putIntegerArrayListExtra("ticketsId", ticketsId);
            activity.startActivity(intent);
            activity.finish();
        }else if (AppController.hasRight(UserRightsHelper.USER_RIGHT_MONITORING_ACCESS)){
            Intent intent = new Intent(activity, TicketDetailsActivity.class);
            intent.putExtra(TicketHelper.TICKET_OBJECT, ticketEntity.getLocalId());
            intent.putExtra("position", position);
            intent.putIntegerArrayListExtra("ticketsId", ticketsId);
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
