/*
 * Extends the light data-box record with the full configuration: connection schedule and time-slot
 * settings, several credential strings, slots holding HardwareDTO objects for inputs, outputs,
 * indexes and sensors, the linked user and FTP user, export settings and a warranty date. Every
 * field is a plain nullable reference with a matching getter and setter, and all of them start
 * null. The last connection time is stored once, as a Long. getLastConnectionDate and
 * setLastConnectionDate convert that one value to and from java.util.Date, so the Long and Date
 * accessors always read and write the same time.
 */
package s4e.pvsoft.client.dto;

import java.util.Date;

import s4e.pvsoft.client.dto.hardware.HardwareDTO;

public class DataBoxDTO extends DataBoxLightDTO {
private String _apiKey;
	
	/**
	 * Connection hour, minute and period are independent nullable Integers; no range check is made
	 * here, so any value a caller sets is kept as given.
	 */
	private Integer _connectionHour;
	private Integer _connectionMinute;
	private Integer _connectionPeriod;
	private String _description;


	/**
	 * Six HardwareDTO slots, four inputs and two outputs, each holding its object by reference;
	 * setting one does not affect the others, and an unset slot is null.
	 */
	private HardwareDTO _digitalInput1;
	private HardwareDTO _digitalInput2;
	private HardwareDTO _digitalInput3;
	private HardwareDTO _digitalInput4;
	private HardwareDTO _digitalOutput1;
	private HardwareDTO _digitalOutput2;
	private String _elementDataIdentification;
	private String _exportType;
	private Integer _fileEncoding;

	private UserLightDTO _ftpUser;

	/**
	 * The two index slots follow the same rule as the other hardware slots: null until set, and
	 * kept by reference.
	 */
	private HardwareDTO _index1;
	
	private HardwareDTO _index2;

	private String _ipAddress;

	/**
	 * Stored as milliseconds since the epoch in a plain Long; the Date accessors below wrap and
	 * unwrap this single field.
	 */
	private Long _lastConnection;

	private String _lastFtpPush;
	private String _lastLog;
	private Boolean _loadInitialHistory;
	private Integer _monitoredFlag;
	/**
	 * Password, remote user and remote password are held as plain Strings and returned unchanged
	 * by their getters.
	 */
	private String _password;
	private String _rate;
	private String _remotePassword;
	private String _remoteUser;

	/**
	 * Four sensor slots, each an independent HardwareDTO reference that stays null until its
	 * setter is called.
	 */
	private HardwareDTO _sensor1;

	private HardwareDTO _sensor2;
	private HardwareDTO _sensor3;
	private HardwareDTO _sensor4;
	private String _source;
	/**
	 * Time-slot begin, end and type are separate Integers; nothing here checks that begin comes
	 * before end.
	 */
	private Integer _timeSlotConnexionBegin;
	private Integer _timeSlotConnexionEnd;
	private Integer _timeSlotConnexionType;
	private UserLightDTO _user;
	private String _userId;
	/**
	 * Held as a Date object directly, unlike the last connection, which is kept as a Long.
	 */
	private Date _warranty;

	public DataBoxDTO() {
		
	}
	
	
	


	/**
	 * Returns null when no last connection is stored. Otherwise it builds a new Date from the
	 * millisecond value, so a stored 60000 yields a Date one minute after the epoch. Each call
	 * creates a fresh Date, so changing the returned object does not change this DTO.
	 */
	public Date getLastConnectionDate() {
		if (getLastConnection() == null)return null;
		return new Date(getLastConnection());
	}
	/**
	 * Keeps only getTime() of the given Date, so later changes to the caller's Date do not reach
	 * this DTO; null clears the stored time.
	 */
	public void setLastConnectionDate(Date lastConnectionDate) {
		_lastConnection = lastConnectionDate == null? null : lastConnectionDate.getTime();
	}
	public String getApiKey() {
		return _apiKey;
	}
	public Integer getConnectionHour() {
		return _connectionHour;
	}
	public Integer getConnectionMinute() {
		return _connectionMinute;
	}
	public Integer getConnectionPeriod() {
		return _connectionPeriod;
	}
	public String getDescription() {
		return _description;
	}
	public HardwareDTO getDigitalInput1() {
		return _digitalInput1;
	}
	public HardwareDTO getDigitalInput2() {
		return _digitalInput2;
	}
	public HardwareDTO getDigitalInput3() {
		return _digitalInput3;
	}
	public HardwareDTO getDigitalInput4() {
		return _digitalInput4;
	}
	public HardwareDTO getDigitalOutput1() {
		return _digitalOutput1;
	}
	public HardwareDTO getDigitalOutput2() {
		return _digitalOutput2;
	}
	public String getElementDataIdentification() {
		return _elementDataIdentification;
	}
	public String getExportType() {
		return _exportType;
	}
	public Integer getFileEncoding() {
		return _fileEncoding;
	}
	public UserLightDTO getFtpUser() {
		return _ftpUser;
	}
	public HardwareDTO getIndex1() {
		return _index1;
	}
	public HardwareDTO getIndex2() {
		return _index2;
	}
	
	public String getIpAddress() {
		return _ipAddress;
	}
	public Long getLastConnection() {
		return _lastConnection;
	}
	public String getLastFtpPush() {
		return _lastFtpPush;
	}
	
	public String getLastLog() {
		return _lastLog;
	}
	public Integer getMonitoredFlag() {
		return _monitoredFlag;
	}
	public String getPassword() {
		return _password;
	}
	public String getRate() {
		return _rate;
	}
	
	
	
	public String getRemotePassword() {
		return _remotePassword;
	}
	public String getRemoteUser() {
		return _remoteUser;
	}
	public HardwareDTO getSensor1() {
		return _sensor1;
	}
	public HardwareDTO getSensor2() {
		return _sensor2;
	}
	public HardwareDTO getSensor3() {
		return _sensor3;
	}
	public HardwareDTO getSensor4() {
		return _sensor4;
	}
	
	public String getSource() {
		return _source;
	}
	public Integer getTimeSlotConnexionBegin() {
		return _timeSlotConnexionBegin;
	}
	public Integer getTimeSlotConnexionEnd() {
		return _timeSlotConnexionEnd;
	}
	public Integer getTimeSlotConnexionType() {
		return _timeSlotConnexionType;
	}
	public UserLightDTO getUser() {
		return _user;
	}
	public String getUserId() {
		return _userId;
	}
	public Date getWarranty() {
		return _warranty;
	}
	/**
	 * Returns the Boolean wrapper, so a caller that tests it in a condition must handle null,
	 * which unboxing would turn into a NullPointerException.
	 */
	public Boolean isLoadInitialHistory() {
		return _loadInitialHistory;
	}
	
	
	public void setApiKey(String apiKey) {
		_apiKey = apiKey;
	}



	public void setConnectionHour(Integer connectionHour) {
		_connectionHour = connectionHour;
	}

	public void setConnectionMinute(Integer connectionMinute) {
		_connectionMinute = connectionMinute;
	}

	public void setConnectionPeriod(Integer connectionPeriod) {
		_connectionPeriod = connectionPeriod;
	}

	public void setDescription(String description) {
		_description = description;
	}


	public void setDigitalInput1(HardwareDTO digitalInput1) {
		_digitalInput1 = digitalInput1;
	}

	public void setDigitalInput2(HardwareDTO digitalInput2) {
		_digitalInput2 = digitalInput2;
	}
	public void setDigitalInput3(HardwareDTO digitalInput3) {
		_digitalInput3 = digitalInput3;
	}

	public void setDigitalInput4(HardwareDTO digitalInput4) {
		_digitalInput4 = digitalInput4;
	}

	public void setDigitalOutput1(HardwareDTO digitalOutput1) {
		_digitalOutput1 = digitalOutput1;
	}
	public void setDigitalOutput2(HardwareDTO digitalOutput2) {
		_digitalOutput2 = digitalOutput2;
	}
	public void setElementDataIdentification(String elementDataIdentification) {
		_elementDataIdentification = elementDataIdentification;
	}
	public void setExportType(String exportType) {
		_exportType = exportType;
	}
	public void setFileEncoding(Integer fileEncoding) {
		_fileEncoding = fileEncoding;
	}
	public void setFtpUser(UserLightDTO ftpUser) {
		_ftpUser = ftpUser;
	}
	public void setIndex1(HardwareDTO index1) {
		_index1 = index1;
	}
	public void setIndex2(HardwareDTO index2) {
		_index2 = index2;
	}
	public void setIpAddress(String ipAddress) {
		_ipAddress = ipAddress;
	}
	/**
	 * Writes the same field as setLastConnectionDate, so whichever of the two is called last wins.
	 */
	public void setLastConnection(Long lastConnection) {
		_lastConnection = lastConnection;
	}
	public void setLastFtpPush(String lastFtpPush) {
		_lastFtpPush = lastFtpPush;
	}
	public void setLastLog(String lastLog) {
		_lastLog = lastLog;
	}
	public void setLoadInitialHistory(Boolean loadInitialHistory) {
		_loadInitialHistory = loadInitialHistory;
	}
	public void setMonitoredFlag(Integer monitoredFlag) {
		_monitoredFlag = monitoredFlag;
	}
	public void setPassword(String password) {
		_password = password;
	}
	
	public void setRate(String rate) {
		_rate = rate;
	}
	public void setRemotePassword(String remotePassword) {
		_remotePassword = remotePassword;
	}
	public void setRemoteUser(String remoteUser) {
		_remoteUser = remoteUser;
	}
	public void setSensor1(HardwareDTO sensor1) {
		_sensor1 = sensor1;
	}
	public void setSensor2(HardwareDTO sensor2) {
		_sensor2 = sensor2;
	}
	public void setSensor3(HardwareDTO sensor3) {
		_sensor3 = sensor3;
	}
	public void setSensor4(HardwareDTO sensor4) {
		_sensor4 = sensor4;
	}
	

	public void setSource(String source) {
		_source = source;
	}
	public void setTimeSlotConnexionBegin(Integer timeSlotConnexionBegin) {
		_timeSlotConnexionBegin = timeSlotConnexionBegin;
	}
	public void setTimeSlotConnexionEnd(Integer timeSlotConnexionEnd) {
		_timeSlotConnexionEnd = timeSlotConnexionEnd;
	}
	public void setTimeSlotConnexionType(Integer timeSlotConnexionType) {
		_timeSlotConnexionType = timeSlotConnexionType;
	}
	public void setUser(UserLightDTO user) {
		_user = user;
	}
	
	public void setUserId(String userId) {
		_userId = userId;
	}
	/**
	 * Stores the caller's Date reference itself, so later changes to that Date show through
	 * getWarranty.
	 */
	public void setWarranty(Date warranty) {
		_warranty = warranty;
	}
	
	
	
}
