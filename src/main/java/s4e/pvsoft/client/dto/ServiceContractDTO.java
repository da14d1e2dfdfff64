/*
 * Holds a service contract's data for transfer: an active flag, a contract type, start and end
 * dates, a reference and a title. Each field is read and written through plain accessors with no
 * checks. No accessor here checks that the start date comes before the end date, or ties the
 * active flag to the dates.
 */
package s4e.pvsoft.client.dto;

import java.util.Date;

public class ServiceContractDTO extends DTO {
    private boolean _active;
    /**
     * Held by reference, so changes made to the type's intervention delay list show through this
     * contract.
     */
    private ServiceContractTypeDTO _contractType;
    private Date _endDate;
    private String _reference;
    private Date _startDate;
    private String _title;

    public ServiceContractTypeDTO getContractType() {
        return _contractType;
    }

    public Date getEndDate() {
        return _endDate;
    }

    public String getReference() {
        return _reference;
    }

    public Date getStartDate() {
        return _startDate;
    }

    public String getTitle() {
        return _title;
    }

    public boolean isActive() {
        return _active;
    }

    public void setActive(boolean active) {
        this._active = active;
    }

    public void setContractType(ServiceContractTypeDTO contractType) {
        this._contractType = contractType;
    }

    public void setEndDate(Date endDate) {
        this._endDate = endDate;
    }

    public void setReference(String reference) {
        this._reference = reference;
    }

    public void setStartDate(Date startDate) {
        this._startDate = startDate;
    }

    public void setTitle(String title) {
        this._title = title;
    }
}
