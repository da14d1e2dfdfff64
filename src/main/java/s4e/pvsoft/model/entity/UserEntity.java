package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Persisted in the "users" table. Tickets, comments, checklists and the session refer to it as a
 * foreign row; TicketEntity.workUsers also stores whole copies as a serialized list, hence the
 * fixed serialVersionUID.
 */
@DatabaseTable(tableName = "users")
public class UserEntity extends Entity {

    private static final long serialVersionUID = 1L;

    /**
     * Queried by name ("serverId") in UserDLO.getUser.
     */
    @DatabaseField
    private Integer serverId;

    /**
     * Sort column of UserDLO.getUsers.
     */
    @DatabaseField
    private String login;

    @DatabaseField
    private Integer status;

    @DatabaseField
    private String firstName;

    @DatabaseField
    private String lastName;

    public UserEntity() {
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLogin() {
        return login;
    }

    public Integer getServerId() {
        return serverId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
