/*
 * Holds organization display flags that default to true, so a new instance shows accounting until
 * the flag is set to false.
 */
package s4e.pvsoft.client.dto;

public class OrganizationOptionDTO extends DTO {
	private boolean _displayAccounting = true;
	private boolean _displayStock =  true;
	
	public boolean isDisplayAccounting() {
		return _displayAccounting;
	}
	
	
	public void setDisplayAccounting(boolean displayAccounting) {
		_displayAccounting = displayAccounting;
	}
}
