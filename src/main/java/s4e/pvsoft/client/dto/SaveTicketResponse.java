/*
 * Carries the outcome of saving a ticket: an int result code, the saved TicketDTO and its history
 * list.
 */
package s4e.pvsoft.client.dto;

import java.io.Serializable;
import java.util.List;

public class SaveTicketResponse implements Serializable{

    private List<TicketHistoryDTO> _history;
    /**
     * A primitive int, so it reads 0 until it is set, and passing null to setResult throws
     * NullPointerException on unboxing.
     */
    private int _result;
    private TicketDTO _ticket;

    public Integer getResult(){
        return _result;
    }

    public void setResult(Integer result){
        _result = result;
    }

    public List<TicketHistoryDTO> getHistory() {
        return _history;
    }

    public TicketDTO getTicket() {
        return _ticket;
    }

    public void setHistory(List<TicketHistoryDTO> _history) {
        this._history = _history;
    }

    public void setTicket(TicketDTO _ticket) {
        this._ticket = _ticket;
    }
}
