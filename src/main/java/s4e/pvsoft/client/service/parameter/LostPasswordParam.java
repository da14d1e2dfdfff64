/*
 * Holds a language and a login for password recovery, extending the base Parameter directly rather
 * than SessionParameter.
 */
package s4e.pvsoft.client.service.parameter;

public class LostPasswordParam extends Parameter {

    private String lang;
    private String login;


    public String getLang() {
        return lang;
    }

    public String getLogin() {
        return login;
    }
    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
