package s4e.pvsoft.client.dto;

/**
 * Contact fields are plain strings and all start null. JSONNamingStrategy strips the leading
 * underscore, so they travel as "email", "firstName", and so on.
 */
public class ContactDTO extends DTO {

    private String _email;
    private String _firstName;
    private String _lastName;
    private String _phoneMobile;
    private String _phoneWork;

    public ContactDTO() {
        super();
    }

    public String getEmail() {
        return _email;
    }

    public String getFirstName() {
        return _firstName;
    }

    public String getLastName() {
        return _lastName;
    }

    public String getPhoneMobile() {
        return _phoneMobile;
    }

    public String getPhoneWork() {
        return _phoneWork;
    }

    public void setEmail(String email) {
        _email = email;
    }

    public void setFirstName(String firstName) {
        _firstName = firstName;
    }

    public void setLastName(String lastName) {
        _lastName = lastName;
    }

    public void setPhoneMobile(String phoneMobile) {
        _phoneMobile = phoneMobile;
    }

    public void setPhoneWork(String phoneWork) {
        _phoneWork = phoneWork;
    }

}
