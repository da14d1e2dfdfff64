/*
 * Records one command: an integer command code, the element id it targets, two string parameters,
 * a status and an execution code, the user, and created, acked and executed timestamps. Every
 * field is a reference type, so any of them can be null when unset.
 */
package s4e.pvsoft.client.dto;

import java.util.Date;

public class WebdynCommandDTO extends DTO {
	/**
	 * The Date getters return the stored instances rather than copies, so changing a returned Date
	 * also changes this object.
	 */
	private Date _acked;
	private Integer _command;
	private Date _created;

	private Integer _elementId;
	private Date _executed;

	private Integer _executionCode;
	private String _param1;

	private String _param2;

	private Integer _status;

	public Date getAcked() {
		return _acked;
	}

	public Integer getCommand() {
		return _command;
	}

	public Date getCreated() {
		return _created;
	}

	public Integer getElementId() {
		return _elementId;
	}

	public Date getExecuted() {
		return _executed;
	}

	public Integer getExecutionCode() {
		return _executionCode;
	}


	public String getParam1() {
		return _param1;
	}

	public String getParam2() {
		return _param2;
	}

	public Integer getStatus() {
		return _status;
	}

	/**
	 * The user is held as the light DTO, which carries the login and contact but not roles or
	 * tags.
	 */
	private UserLightDTO _user;

	public UserLightDTO getUser() {
		return _user;
	}

	public void setAcked(Date acked) {
		_acked = acked;
	}

	public void setCommand(Integer command) {
		_command = command;
	}

	public void setCreated(Date created) {
		_created = created;
	}

	public void setElementId(Integer elementId) {
		_elementId = elementId;
	}

	public void setExecuted(Date executed) {
		_executed = executed;
	}

	public void setExecutionCode(Integer executionCode) {
		_executionCode = executionCode;
	}

	public void setParam1(String param1) {
		_param1 = param1;
	}

	public void setParam2(String param2) {
		_param2 = param2;
	}

	public void setStatus(Integer status) {
		_status = status;
	}

	public void setUser(UserLightDTO user) {
		_user = user;
	}

}
