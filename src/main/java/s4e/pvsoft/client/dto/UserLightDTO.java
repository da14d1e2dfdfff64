/*
 * Holds a user's login, contact, status and notification settings, and makes users printable and
 * sortable by login. toString returns the login, and compareTo orders case-insensitively, so
 * "alice" sorts before "Bob" because compareToIgnoreCase returns a negative value.
 */
package s4e.pvsoft.client.dto;

public class UserLightDTO extends DTO implements Comparable<UserLightDTO> {

	@Override
	public String toString() {
		return getLogin();
	}

	@Override
	public int compareTo(UserLightDTO o) {
		// A null argument yields -1, which places this user ahead of null in a sort.
		if (o == null) {
			return -1;
		}
		// Both logins must be non-null: this login is the receiver of compareToIgnoreCase, and
		// passing it a null argument throws.
		return getLogin().compareToIgnoreCase(o.getLogin());
	}

	/**
	 * Starts as a fresh ContactDTO, so getContact is non-null until setContact(null) is called.
	 */
	private ContactDTO _contact = new ContactDTO();

	/**
	 * These settings use wrapper types, so null can stand for "not set", which primitives could
	 * not express.
	 */
	private Integer _defaultDate;

	private Integer _emailSeverityLevelNotification;

	private Boolean _forwardReportTomail;

	private String _login;

	private Integer _smsSeverityLevelNotification;

	private Integer _smsSeverityLevelRight;

	private Integer _status;

	public ContactDTO getContact() {
		return _contact;
	}

	public Integer getDefaultDate() {
		return _defaultDate;
	}

	public Integer getEmailSeverityLevelNotification() {
		return _emailSeverityLevelNotification;
	}

	public Boolean getForwardReportTomail() {
		return _forwardReportTomail;
	}

	public String getLogin() {
		return _login;
	}

	public Integer getSmsSeverityLevelNotification() {
		return _smsSeverityLevelNotification;
	}

	public Integer getSmsSeverityLevelRight() {
		return _smsSeverityLevelRight;
	}

	public Integer getStatus() {
		return _status;
	}

	public void setContact(ContactDTO contact) {
		_contact = contact;
	}

	public void setDefaultDate(Integer defaultDate) {
		_defaultDate = defaultDate;
	}

	public void setEmailSeverityLevelNotification(Integer emailSeverityLevelNotification) {
		_emailSeverityLevelNotification = emailSeverityLevelNotification;
	}

	public void setForwardReportTomail(Boolean forwardReportTomail) {
		_forwardReportTomail = forwardReportTomail;
	}

	public void setLogin(String login) {
		_login = login;
	}

	public void setSmsSeverityLevelNotification(Integer smsSeverityLevelNotification) {
		_smsSeverityLevelNotification = smsSeverityLevelNotification;
	}

	public void setSmsSeverityLevelRight(Integer smsSeverityLevelRight) {
		_smsSeverityLevelRight = smsSeverityLevelRight;
	}

	public void setStatus(Integer status) {
		_status = status;
	}

}
