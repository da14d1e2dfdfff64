/*
 * Extends ReferenceDTO with a list of intervention delays, one InterventionDelayDTO per entry. The
 * constructor starts the list empty, and initInterventionDelays fills it with one entry per
 * severity level.
 */
package s4e.pvsoft.client.dto;

import java.util.ArrayList;

import s4e.pvsoft.model.DaoConstant;

public class ServiceContractTypeDTO extends ReferenceDTO {
    private ArrayList<InterventionDelayDTO> _interventionDelays;

    public ServiceContractTypeDTO() {
        _interventionDelays = new ArrayList<InterventionDelayDTO>();
    }

    /**
     * Appends four new delays that carry only a severity, in the order low, normal, warning,
     * critical. The list is not cleared first, so a second call leaves eight entries.
     */
    public void initInterventionDelays() {
        InterventionDelayDTO iDelayDTO = new InterventionDelayDTO();
        iDelayDTO.setSeverity(DaoConstant.TICKET_SEVERITY_LOW);
        _interventionDelays.add(iDelayDTO);
        iDelayDTO = new InterventionDelayDTO();
        iDelayDTO.setSeverity(DaoConstant.TICKET_SEVERITY_NORMAL);
        _interventionDelays.add(iDelayDTO);
        iDelayDTO = new InterventionDelayDTO();
        iDelayDTO.setSeverity(DaoConstant.TICKET_SEVERITY_WARNING);
        _interventionDelays.add(iDelayDTO);
        iDelayDTO = new InterventionDelayDTO();
        iDelayDTO.setSeverity(DaoConstant.TICKET_SEVERITY_CRITICAL);
        _interventionDelays.add(iDelayDTO);
    }

    /**
     * Returns the live list, so a caller that adds to it changes this object.
     */
    public ArrayList<InterventionDelayDTO> getInterventionDelays() {
        return _interventionDelays;
    }

    public void setInterventionDelays(ArrayList<InterventionDelayDTO> interventionDelays) {
        this._interventionDelays = interventionDelays;
    }
}
