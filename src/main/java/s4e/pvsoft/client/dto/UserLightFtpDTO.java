/*
 * Adds a databox id and a password to the light user; login-based ordering and toString are
 * inherited from UserLightDTO.
 */
package s4e.pvsoft.client.dto;

public class UserLightFtpDTO extends UserLightDTO {

	private Integer _databoxId;

	private String _password;

	public Integer getDataboxId() {
		return _databoxId;
	}

	public String getPassword() {
		return _password;
	}

	public void setDataboxId(Integer databoxId) {
		_databoxId = databoxId;
	}

	public void setPassword(String password) {
		_password = password;
	}

}
