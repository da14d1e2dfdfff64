/*
 * Stores a contact's e-mail, first and last names and two phone numbers as an ORMLite row, with
 * getters and setters named like those of ContactDTO. Each annotated field is a column named after
 * the field, and serverId links the row to the server's contact.
 */
package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Persisted in the "contacts" table. A site's owner contact points to one of these rows.
 */
@DatabaseTable(tableName = "contacts")
public class ContactEntity extends Entity {

    /**
     * Queried by name ("serverId") in ContactDLO.getContact.
     */
    @DatabaseField
    private Integer serverId;

    /**
     * Renaming any of these fields also renames its column, so rows already stored would no longer
     * be read into it.
     */
    @DatabaseField
    private String email;

    @DatabaseField
    private String firstName;

    @DatabaseField
    private String lastName;

    @DatabaseField
    private String phoneMobile;

    @DatabaseField
    private String phoneWork;

    /**
     * ORMLite builds each row object through this no-argument constructor before filling its
     * fields, so it has to stay.
     */
    public ContactEntity() {
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneMobile() {
        return phoneMobile;
    }

    public String getPhoneWork() {
        return phoneWork;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneMobile(String phoneMobile) {
        this.phoneMobile = phoneMobile;
    }

    public void setPhoneWork(String phoneWork) {
        this.phoneWork = phoneWork;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }
}
