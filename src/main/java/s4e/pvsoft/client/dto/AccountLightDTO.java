/*
 * Lightest form of an account: the id from DTO plus a name, and a comparator that orders accounts
 * by name.
 */
package s4e.pvsoft.client.dto;

import java.util.Comparator;

public class AccountLightDTO extends DTO implements Comparator<AccountLightDTO> {

    private String _accountName;

    public AccountLightDTO() {
        super();
    }

    /**
     * Ignores case and never uses this instance, so any account can serve as the comparator. For
     * example, "alpha" sorts before "Beta".
     */
    @Override
    public int compare(AccountLightDTO accountLightDTO, AccountLightDTO t1) {
        return(accountLightDTO.getAccountName().compareToIgnoreCase(t1.getAccountName()));
    }

    public String getAccountName() {
        return _accountName;
    }

    public void setAccountName(String accountName) {
        _accountName = accountName;
    }

}
