/*
 * Carries a login outcome: an Integer code and, when built with the three-argument constructor, a
 * token and session details. The one-argument constructor leaves the token and the session null.
 */
package s4e.pvsoft.client.service.result;

import s4e.pvsoft.client.dto.SessionInfo;

public class LoginResult {
	private Integer code;
	private String token;
	private SessionInfo me;

	
	public LoginResult(Integer code) {
		setCode(code);
	}
	
	public LoginResult(Integer code, String token, SessionInfo me) {
		setCode(code);
		setToken(token);
		setMe(me);
	}
	
	public Integer getCode() {
		return code;
	}
	
	public SessionInfo getMe() {
		return me;
	}
	
	public String getToken() {
		return token;
	}
	
	
	public void setCode(Integer code) {
		this.code = code;
	}
	
	public void setMe(SessionInfo me) {
		this.me = me;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
}
