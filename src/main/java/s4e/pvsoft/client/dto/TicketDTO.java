/*
 * Extends TicketLightDTO with the full detail of a ticket: the people involved, signatures,
 * contact, contract, downtime, costs and hours, and lists of tags, comments, documents, tasks,
 * stock usages, properties, associated tickets and subscriptions. Most lists start empty, but the
 * check list and the work users start null, so callers must check those two. Getters return the
 * live lists and setters replace the reference, so edits made through a getter change the ticket
 * itself. The modification time is held as a Long and is also exposed as a Date through
 * getModifiedDate and setModifiedDate.
 */
package s4e.pvsoft.client.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketDTO extends TicketLightDTO {
    private Integer _accountStatus;
    private UserLightDTO _assignedTo;
    /**
     * A single associated ticket, kept apart from the _associatedTickets list; nothing here keeps
     * the two in step.
     */
    private TicketLightDTO _associatedTicket;
    /**
     * Starts null, unlike the lists below, so getCheckList returns null until setCheckList is
     * called.
     */
    private List<CheckListDTO> _checkList;
    private ContactDTO _contactDTO;
    private UserLightDTO _createdBy;
    private String _details;
    private DownTimeDTO _downTime;
    private String _maintainerInvoiceRef;
    private SignatureDTO _maintainerSignature;
    /**
     * Stored as a Long. getModifiedDate and setModifiedDate both work on this same field, so
     * setting the time either way updates both views.
     */
    private Long _modified;
    /**
     * The two pending document counts are independent Integers, and no relation between them is
     * enforced.
     */
    private Integer _newPendingAndroidDocs;
    private Integer _originOrganization;
    private SignatureDTO _ownerSignature;
    private Integer _pendingAndroidDocs;
    private String _resolution;
    private String _role;
    private ServiceContractDTO _serviceContract;
    /**
     * A Boolean, so the solved state can be true, false, or null when unset.
     */
    private Boolean _solved;
    /**
     * Not computed from the task list: nothing here sums TaskDTO spent hours into this value, and
     * the same holds for _totalAmount and task costs.
     */
    private Double _spentHours;
    private Double _totalAmount;
    private Integer _workOrganization;
    /**
     * Held as a Long like the time fields of TicketLightDTO, with no Date view of the kind
     * _modified has.
     */
    private Long _workTermDate;
    private UserLightDTO _workUser;
    /**
     * Starts null and is separate from the single _workUser, which is not required to appear in
     * this list.
     */
    private List<UserLightDTO> _workUsers;

    /**
     * Maintenance tags and ordinary tags are two separate TagDTO lists, and a tag may sit in
     * either or both.
     */
    private List<TagDTO> _maintenanceTags = new ArrayList<>();
    private List<TagDTO> _tags = new ArrayList<>();
    /**
     * Exposed through getComments and setComments rather than under the field name.
     */
    private ArrayList<TicketCommentDTO> _ticketComments = new ArrayList<>();
    /**
     * Declared as ArrayList, so setDocuments and getDocuments use ArrayList, not List, unlike most
     * of the other lists.
     */
    private ArrayList<DocumentDTO> _documents = new ArrayList<>();
    private List<TaskDTO> _tasks = new ArrayList<>();
    private List<StockUsageDTO> _stockUsages = new ArrayList<>();
    private List<TicketPropertyDTO> _ticketProperties = new ArrayList<>();
    private List<TicketLightDTO> _associatedTickets = new ArrayList<>();
    /**
     * A list of Integer values that starts empty; duplicates are not prevented.
     */
    private List<Integer> _subscriptions = new ArrayList<>();

    /**
     * Builds a new Date from the stored milliseconds on each call, so changing the returned Date
     * does not alter the ticket, and returns null when no time is set. Example: after
     * setModified(1000L) this returns a Date 1000 ms after the epoch.
     */
    public Date getModifiedDate() {
        if (_modified == null)
            return null;
        return new Date(getModified());
    }

    /**
     * Keeps only the Date's millisecond value, so later changes to the passed Date are not seen;
     * passing null clears the time.
     */
    public void setModifiedDate(Date date) {
        _modified = (date == null ? null : date.getTime());
    }

    public Integer getAccountStatus() {
        return _accountStatus;
    }

    public UserLightDTO getAssignedTo() {
        return _assignedTo;
    }

    public TicketLightDTO getAssociatedTicket() {
        return _associatedTicket;
    }

    public List<TicketLightDTO> getAssociatedTickets() {
        return _associatedTickets;
    }

    public List<CheckListDTO> getCheckList() {
        return _checkList;
    }

    public ArrayList<TicketCommentDTO> getComments() {
        return _ticketComments;
    }

    public ContactDTO getContactDTO() {
        return _contactDTO;
    }

    public UserLightDTO getCreatedBy() {
        return _createdBy;
    }

    public String getDetails() {
        return _details;
    }

    public ArrayList<DocumentDTO> getDocuments() {
        return _documents;
    }

    public DownTimeDTO getDownTime() {
        return _downTime;
    }

    public String getMaintainerInvoiceRef() {
        return _maintainerInvoiceRef;
    }

    public SignatureDTO getMaintainerSignature() {
        return _maintainerSignature;
    }

    public List<TagDTO> getMaintenanceTags() {
        return _maintenanceTags;
    }

    public Long getModified() {
        return _modified;
    }

    public Integer getNewPendingAndroidDocs() {
        return _newPendingAndroidDocs;
    }

    public Integer getOriginOrganization() {
        return _originOrganization;
    }

    public SignatureDTO getOwnerSignature() {
        return _ownerSignature;
    }

    public Integer getPendingAndroidDocs() {
        return _pendingAndroidDocs;
    }

    public String getResolution() {
        return _resolution;
    }

    public String getRole() {
        return _role;
    }

    public ServiceContractDTO getServiceContract() {
        return _serviceContract;
    }

    public Boolean getSolved() {
        return _solved;
    }

    public Double getSpentHours() {
        return _spentHours;
    }

    public List<StockUsageDTO> getStockUsages() {
        return _stockUsages;
    }

    public List<Integer> getSubscriptions() {
        return _subscriptions;
    }

    public List<TagDTO> getTags() {
        return _tags;
    }

    public List<TaskDTO> getTasks() {
        return _tasks;
    }

    public List<TicketPropertyDTO> getTicketProperties() {
        return _ticketProperties;
    }

    public Double getTotalAmount() {
        return _totalAmount;
    }

    public Integer getWorkOrganization() {
        return _workOrganization;
    }

    public Long getWorkTermDate() {
        return _workTermDate;
    }

    public UserLightDTO getWorkUser() {
        return _workUser;
    }

    public List<UserLightDTO> getWorkUsers() {
        return _workUsers;
    }

    public void setAccountStatus(Integer accountStatus) {
        this._accountStatus = accountStatus;
    }

    public void setAssignedTo(UserLightDTO assignedTo) {
        this._assignedTo = assignedTo;
    }

    public void setAssociatedTicket(TicketLightDTO associatedTicket) {
        this._associatedTicket = associatedTicket;
    }

    /**
     * Passing null here makes getAssociatedTickets return null, which removes the empty-list
     * default. The same applies to every list setter in this class.
     */
    public void setAssociatedTickets(List<TicketLightDTO> associatedTickets) {
        this._associatedTickets = associatedTickets;
    }

    public void setCheckList(List<CheckListDTO> checkList) {
        this._checkList = checkList;
    }

    public void setComments(ArrayList<TicketCommentDTO> comments) {
        this._ticketComments = comments;
    }

    public void setContactDTO(ContactDTO contactDTO) {
        this._contactDTO = contactDTO;
    }

    public void setCreatedBy(UserLightDTO createdBy) {
        this._createdBy = createdBy;
    }

    public void setDetails(String details) {
        this._details = details;
    }

    public void setDocuments(ArrayList<DocumentDTO> documents) {
        this._documents = documents;
    }

    public void setDownTime(DownTimeDTO downTime) {
        this._downTime = downTime;
    }

    public void setMaintainerInvoiceRef(String maintainerInvoiceRef) {
        this._maintainerInvoiceRef = maintainerInvoiceRef;
    }

    public void setMaintainerSignature(SignatureDTO maintainerSignature) {
        this._maintainerSignature = maintainerSignature;
    }

    public void setMaintenanceTags(List<TagDTO> maintenanceTags) {
        this._maintenanceTags = maintenanceTags;
    }

    public void setModified(Long modified) {
        this._modified = modified;
    }

    public void setNewPendingAndroidDocs(Integer newPendingAndroidDocs) {
        this._newPendingAndroidDocs = newPendingAndroidDocs;
    }

    public void setOriginOrganization(Integer originOrganization) {
        this._originOrganization = originOrganization;
    }

    public void setOwnerSignature(SignatureDTO ownerSignature) {
        this._ownerSignature = ownerSignature;
    }

    public void setPendingAndroidDocs(Integer pendingAndroidDocs) {
        this._pendingAndroidDocs = pendingAndroidDocs;
    }

    public void setResolution(String resolution) {
        this._resolution = resolution;
    }

    public void setRole(String role) {
        this._role = role;
    }

    public void setServiceContract(ServiceContractDTO serviceContract) {
        this._serviceContract = serviceContract;
    }

    public void setSolved(Boolean solved) {
        this._solved = solved;
    }

    public void setSpentHours(Double spentHours) {
        this._spentHours = spentHours;
    }

    public void setStockUsages(List<StockUsageDTO> stockUsages) {
        this._stockUsages = stockUsages;
    }

    public void setSubscriptions(List<Integer> subscriptions) {
        this._subscriptions = subscriptions;
    }

    public void setTags(List<TagDTO> tags) {
        this._tags = tags;
    }

    public void setTasks(List<TaskDTO> tasks) {
        this._tasks = tasks;
    }

    public void setTicketProperties(List<TicketPropertyDTO> ticketProperties) {
        this._ticketProperties = ticketProperties;
    }

    public void setTotalAmount(Double totalAmount) {
        this._totalAmount = totalAmount;
    }

    public void setWorkOrganization(Integer workOrganization) {
        this._workOrganization = workOrganization;
    }

    public void setWorkTermDate(Long workTermDate) {
        this._workTermDate = workTermDate;
    }

    public void setWorkUser(UserLightDTO workUser) {
        this._workUser = workUser;
    }

    public void setWorkUsers(List<UserLightDTO> workUsers) {
        this._workUsers = workUsers;
    }
}
