/*
 * Actor reference made of an integer actor type, an optional tag and an optional user. The shown
 * code does not link the type to which of the two references is set, and it validates none of
 * them.
 */
package s4e.pvsoft.client.dto;

public class ActorDTO extends DTO {

    private int      _actorType;
    private TagDTO   _tag;
    private UserLightDTO _user;

    public ActorDTO() {
        super();
    }

    public int getActorType() {
        return _actorType;
    }

    public TagDTO getTag() {
        return _tag;
    }

    public UserLightDTO getUser() {
        return _user;
    }

    public void setActorType(int actorType) {
        _actorType = actorType;
    }

    public void setTag(TagDTO tag) {
        _tag = tag;
    }

    public void setUser(UserLightDTO user) {
        _user = user;
    }

}
