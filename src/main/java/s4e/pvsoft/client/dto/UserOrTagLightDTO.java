/*
 * Wraps either a user or a tag and defines equality by the id of whichever one is held, with ids
 * compared through NumberTools.safeEquals.
 */
package s4e.pvsoft.client.dto;

import s4e.pvsoft.tools.NumberTools;

public class UserOrTagLightDTO extends DTO {
	
	private TagDTO _tag;
	private UserLightDTO _user;

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof UserOrTagLightDTO)) {
			return false;
		}
		
		// Neither holds a tag
		if (_tag==null && ((UserOrTagLightDTO) obj).getTag()==null) {
			// When neither side has a tag and at least one side lacks a user, the two are equal
			// only if both lack a user, so two empty wrappers are equal.
			if (_user==null || ((UserOrTagLightDTO) obj).getUser()==null) {
				return _user==null && ((UserOrTagLightDTO) obj).getUser()==null;
			}
			return NumberTools.safeEquals(_user.getId(), ((UserOrTagLightDTO) obj).getUser().getId());
		}
		// Neither holds a user
		if (_user==null && ((UserOrTagLightDTO) obj).getUser()==null) {
			if (_tag==null || ((UserOrTagLightDTO) obj).getTag()==null) {
				return false;
			}
			return NumberTools.safeEquals(_tag.getId(), ((UserOrTagLightDTO) obj).getTag().getId());
		}

		// Only obj holds a tag
		if (_tag==null  && ((UserOrTagLightDTO) obj).getTag()!=null) {
			return false;
		}

		// Only obj holds a user
		if (_user==null && ((UserOrTagLightDTO) obj).getUser()!=null) {
			return false;
		}

		// When both sides hold a tag, the tag ids decide and the users are ignored: two wrappers
		// with tag id 5 but different users are equal.
		if (_tag!=null && ((UserOrTagLightDTO) obj).getTag()!=null) {
			return NumberTools.safeEquals(_tag.getId(), ((UserOrTagLightDTO) obj).getTag().getId());
		}

		return NumberTools.safeEquals(_user.getId(), ((UserOrTagLightDTO) obj).getUser().getId());
	}

	public TagDTO getTag() {
		return _tag;
	}

	public UserLightDTO getUser() {
		return _user;
	}

	public void setTag(TagDTO tag) {
		_tag = tag;
	}

	public void setUser(UserLightDTO user) {
		_user = user;
	}

}
