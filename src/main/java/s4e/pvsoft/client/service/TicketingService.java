/*
 * Wraps the server's ticketing, inbox and stock endpoints with one method per call. Each method
 * builds an authenticated GsonRequestBuilder typed to the expected response and hands the built
 * request to push from AbstractService. Inputs travel as query parameters, as path segments, or as
 * a body object passed to addData. The answer reaches the caller only through the supplied
 * listener: a single-object listener when the endpoint returns one value, an array listener when
 * it returns a list. Most methods return the pushed Volley Request so the caller can keep or
 * cancel it, but subscribe, maintainerOnSite and reOpenSr return nothing, and the class has no
 * fields of its own.
 */
package s4e.pvsoft.client.service;

import android.content.Context;

import com.android.volley.Request;

import java.util.Date;
import java.util.List;

import s4e.pvsoft.client.dto.CheckListDTO;
import s4e.pvsoft.client.dto.SaveTicketResponse;
import s4e.pvsoft.client.dto.ServiceRequestDTO;
import s4e.pvsoft.client.dto.SiteAlarmStatusDTO;
import s4e.pvsoft.client.dto.SiteSelectionDTO;
import s4e.pvsoft.client.dto.StockArticleLightDTO;
import s4e.pvsoft.client.dto.TicketDTO;
import s4e.pvsoft.client.dto.TicketHistoryDTO;
import s4e.pvsoft.client.dto.TicketLightDTO;
import s4e.pvsoft.client.dto.TicketRequestParam;
import s4e.pvsoft.client.net.base.RequestBuilder;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.net.json.GsonRequestBuilder;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.result.BooleanResult;

public class TicketingService extends AbstractService {

    public TicketingService(Context context) {
        super(context);
    }

    /**
     * The status value is turned into text by concatenation, so a null type is sent as the literal
     * string null rather than being left out.
     */
    public Request getInboxCount(Integer type, GsonRequestListener<Integer> listener) {
        return push(new GsonRequestBuilder<Integer>("/inbox/count")
                .withAuthentication()
                .addParameter("status", type + "")
                .withListener(listener)
                .build());
    }

    /**
     * Fetches one page of inbox updates, paged by firstTicket and length. Both are concatenated
     * into text, so null values go out as the string null.
     */
    public Request getInboxUpdates(Long date, Integer firstTicket, Integer length, GsonRequestArrayListener<TicketLightDTO> listener) {
        // Defaults to the current time when no date is given
        if (date == null) {
            // Date.getTime() yields milliseconds since the epoch, which is the unit the date
            // parameter then carries.
            date = new Date().getTime();
        }

        RequestBuilder request = new GsonRequestBuilder<TicketLightDTO>("/inbox/updates")
                .withAuthentication()
                .addParameter("start", "" + firstTicket)
                .addParameter("length", "" + length)
                .withArrayListener(listener);

        // After the default above, date can no longer be null here, so every updates request
        // carries a date parameter.
        if (date != null) {
            request.addParameter("date", "" + date);
        }

        return push(request.build());
    }

    /**
     * Uses the same paging and date default as getInboxUpdates, plus an optional status filter: a
     * null type leaves status out entirely, unlike getInboxCount, which sends null as text.
     */
    public Request getInboxArchives(Integer type, Long date, Integer firstTicket, Integer length, GsonRequestArrayListener<TicketLightDTO> listener) {
        if (date == null) {
            date = new Date().getTime();
        }

        RequestBuilder request = new GsonRequestBuilder<TicketLightDTO>("/inbox/archives")
                .withAuthentication()
                .addParameter("start", "" + firstTicket)
                .addParameter("length", "" + length)
                .withArrayListener(listener);

        if (type != null) {
            request.addParameter("status", "" + type);
        }
        if (date != null) {
            request.addParameter("date", "" + date);
        }

        return push(request.build());
    }

    /**
     * The ticket id is appended to the path, so ticket 42 requests /ticketing/get/42 and a null id
     * yields /ticketing/get/null. closeTicket and openTicket follow the same pattern and also
     * answer with a TicketDTO.
     */
    public Request getTicket(Integer ticket, GsonRequestListener<TicketDTO> listener) {
        return push(new GsonRequestBuilder<TicketDTO>("/ticketing/get/" + ticket)
                .withAuthentication()
                .withListener(listener)
                .build());
    }

    public Request closeTicket(Integer ticket, GsonRequestListener<TicketDTO> listener) {
        return push(new GsonRequestBuilder<TicketDTO>("/ticketing/close/" + ticket)
                .withAuthentication()
                .withListener(listener)
                .build());
    }

    public Request openTicket(Integer ticket, GsonRequestListener<TicketDTO> listener) {
        return push(new GsonRequestBuilder<TicketDTO>("/ticketing/open/" + ticket)
                .withAuthentication()
                .withListener(listener)
                .build());
    }


    /**
     * The event id goes into the path, and the outcome comes back as a BooleanResult rather than
     * as a ticket.
     */
    public Request deleteEvent(final Integer eventId, final GsonRequestListener<BooleanResult> listener) {
        return push(new GsonRequestBuilder<BooleanResult>("/ticketing/deleteEvent/" + eventId)
                .withAuthentication()
                .withListener(listener)
                .build());
    }


    /**
     * Sends a filtered, paged ticket query for one site as a body object, which carries the types
     * and status lists whole rather than as separate parameters.
     */
    public Request getSiteTickets(Integer siteId, List<Integer> types, List<Integer> status, String search, Integer firstTicket, Integer length, GsonRequestArrayListener<TicketDTO> listener) {
        // The site selection is always built with monitored set to false; only the site id comes
        // from the caller.
        SiteSelectionDTO param = new SiteSelectionDTO();
        param.setSite(siteId);
        param.setMonitored(false);
        TicketRequestParam ticketRequest = new TicketRequestParam();
        ticketRequest.setLenght(length);
        ticketRequest.setSiteSelection(param);
        ticketRequest.setStart(firstTicket);
        ticketRequest.setStatus(status);
        ticketRequest.setTypes(types);
        // A null search is never passed to the request object, while any non-null string,
        // including an empty one, is set as given.
        if (search != null) {
            ticketRequest.setSearch(search);
        }

        return push(new GsonRequestBuilder<TicketDTO>("/ticketing/tickets/site").withAuthentication()
                .addData(ticketRequest)
                .withArrayListener(listener)
                .build());

    }


    public Request getStockArticles(GsonRequestArrayListener<StockArticleLightDTO> listener) {
        return push(new GsonRequestBuilder<StockArticleLightDTO>("/stock/list")
                .withAuthentication()
                .withArrayListener(listener)
                .build());
    }


    public Request nextStep(ServiceRequestDTO nextStepSr, GsonRequestListener<TicketDTO> listener) {
        return push(new GsonRequestBuilder<TicketDTO>("/ticketing/nextstep")
                .withAuthentication()
                .addData(nextStepSr)
                .withListener(listener)
                .build());
    }

    public Request saveEvent(TicketDTO event, GsonRequestListener<TicketDTO> listener) {
        return push(new GsonRequestBuilder<TicketDTO>("/ticketing/saveEvent")
                .withAuthentication()
                .addData(event)
                .withListener(listener)
                .build());
    }

    public Request getSiteAlarmStatus(SiteSelectionDTO param, GsonRequestArrayListener<SiteAlarmStatusDTO> listener) {
        return push(new GsonRequestBuilder<SiteAlarmStatusDTO>("/ticketing/sites/status")
                .withAuthentication()
                .addData(param)
                .withArrayListener(listener)
                .build());
    }

    /**
     * The count nb is sent as the request body through addData rather than as a query parameter,
     * and the reply is a list of tickets.
     */
    public Request getLastTickets(Integer nb, GsonRequestArrayListener<TicketDTO> listener) {
        return push(new GsonRequestBuilder<TicketDTO>("/ticketing/list/last")
                .withAuthentication()
                .addData(nb)
                .withArrayListener(listener)
                .build());
    }

    public Request getHistory(Integer ticket, GsonRequestArrayListener<TicketHistoryDTO> listener) {
        return push(new GsonRequestBuilder<TicketHistoryDTO>("/ticketing/history/" + ticket)
                .withAuthentication()
                .withArrayListener(listener)
                .build());
    }


    public Request saveTicket(TicketDTO ticket, GsonRequestListener<TicketDTO> listener) {
        return push(new GsonRequestBuilder<TicketDTO>("/ticketing/save")
                .withAuthentication()
                .addData(ticket)
                .withListener(listener)
                .build());
    }

    /**
     * ignoreWarning becomes the last path segment, so passing true posts to
     * /ticketing/saveticket/true. Unlike saveTicket, this answers with a SaveTicketResponse and is
     * built with build(true).
     */
    public Request saveTicketWithSaveTicketResponse(TicketDTO ticket, boolean ignoreWarning, GsonRequestListener<SaveTicketResponse> listener) {
        return push(new GsonRequestBuilder<SaveTicketResponse>("/ticketing/saveticket/" + ignoreWarning)
                .withAuthentication()
                .addData(ticket)
                .withListener(listener)
                .build(true));
    }

    public Request checkTicketHistory(TicketDTO ticket, GsonRequestListener<SaveTicketResponse> listener) {
        return push(new GsonRequestBuilder<SaveTicketResponse>("/ticketing/checkTicketHistory/")
                .withAuthentication()
                .addData(ticket)
                .withListener(listener)
                .build(true));
    }


    public Request saveCheckList(CheckListDTO checkList, GsonRequestListener<CheckListDTO> listener) {
        return push(new GsonRequestBuilder<CheckListDTO>("/ticketing/checklist/save/")
                .withAuthentication()
                .addData(checkList)
                .withListener(listener)
                .build(true));
    }

    /**
     * Unlike saveCheckList, this request is built with the plain build() call.
     */
    public Request deleteCheckList(CheckListDTO checkList, GsonRequestListener<CheckListDTO> listener) {
        return push(new GsonRequestBuilder<CheckListDTO>("/ticketing/checklist/delete/")
                .withAuthentication()
                .addData(checkList)
                .withListener(listener)
                .build());
    }

    public Request isDownTimeEnable(GsonRequestListener<Boolean> listener) {
        return push(new GsonRequestBuilder<Boolean>("/ticketing/downtime/isenable")
                .withAuthentication()
                .withListener(listener)
                .build());
    }


    /**
     * Both ids are sent as query parameters, and the listener is typed Void, so no response body
     * is modelled.
     */
    public Request deleteFile(Integer documentId, Integer ticketId, GsonRequestListener<Void> listener) {
        return push(new GsonRequestBuilder<Void>("/ticketing/delete/file")
                .withAuthentication()
                .addParameter("documentid", documentId + "")
                .addParameter("ticketid", ticketId + "")
                .withListener(listener)
                .build());
    }


    public Request deleteCheckListFile(Integer documentId, GsonRequestListener<Void> listener) {
        return push(new GsonRequestBuilder<Void>("/ticketing/delete/checklist/file")
                .withAuthentication()
                .addParameter("documentid", documentId + "")
                .withListener(listener)
                .build());
    }

    /**
     * Returns nothing, so unlike most methods above the caller cannot hold on to the pushed
     * request. The flag is sent as the text true or false.
     */
    public void subscribe(Integer ticketId, boolean subscribe, GsonRequestListener<BooleanResult> listener) {
        push(new GsonRequestBuilder<BooleanResult>("/ticketing/subscribe")
                .withAuthentication()
                .withListener(listener)
                .addParameter("ticketId", ticketId + "")
                .addParameter("subscribe", subscribe + "")
                .build());
    }

    /**
     * Has the same shape as subscribe, with the flag sent under the name onSite.
     */
    public void maintainerOnSite(Integer ticketId, boolean maintainerOnSite, GsonRequestListener<BooleanResult> listener) {
        push(new GsonRequestBuilder<BooleanResult>("/ticketing/maintainerOnSite")
                .withAuthentication()
                .withListener(listener)
                .addParameter("ticketId", ticketId + "")
                .addParameter("onSite", maintainerOnSite + "")
                .build());
    }

    /**
     * Sends only the ticket id and answers with an Integer through the listener; the request is
     * not returned.
     */
    public void reOpenSr(Integer ticketId, GsonRequestListener<Integer> listener) {
        push(new GsonRequestBuilder<Integer>("/ticketing/reOpenSr")
                .withAuthentication()
                .withListener(listener)
                .addParameter("ticketId", ticketId + "")
                .build());
    }
}
