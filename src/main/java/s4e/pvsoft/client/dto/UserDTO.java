/*
 * Extends the light user with an enabled flag that defaults to true, plus lists of tags,
 * restricted tags and role names.
 */
package s4e.pvsoft.client.dto;

import java.util.ArrayList;
import java.util.List;

public class UserDTO extends UserLightDTO {

	private boolean _enabled = true;

	/**
	 * These lists start empty rather than null, and the getters return these same live lists, so
	 * callers can add to them in place.
	 */
	private List<TagDTO> _restrictedTags = new ArrayList();

	private List<TagDTO> _tags = new ArrayList();

	private ArrayList<String> _userRoles = new ArrayList();

	public List<TagDTO> getRestrictedTags() {
		return _restrictedTags;
	}

	public List<TagDTO> getTags() {
		return _tags;
	}

	public ArrayList<String> getUserRoles() {
		return _userRoles;
	}

	public boolean isEnabled() {
		return _enabled;
	}

	public void setEnabled(boolean enabled) {
		_enabled = enabled;
	}

	public void setRestrictedTags(List<TagDTO> restrictedTags) {
		_restrictedTags = restrictedTags;
	}

	public void setTags(List<TagDTO> tags) {
		_tags = tags;
	}

	public void setUserRoles(ArrayList<String> userRoles) {
		_userRoles = userRoles;
	}

}
