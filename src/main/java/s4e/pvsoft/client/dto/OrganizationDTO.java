/*
 * Extends the light organization with a postal address, a shipping address and a logo URL string.
 * Each AddressDTO is held by reference, so changes to a passed address show through the getters.
 */
package s4e.pvsoft.client.dto;

public class OrganizationDTO extends OrganizationLightDTO{
	private AddressDTO _address;
	private String _logoUrl;
	private AddressDTO _shipAddress;
	
	public AddressDTO getAddress() {
		return _address;
	}
	public String getLogoUrl() {
		return _logoUrl;
	}
	public AddressDTO getShipAddress() {
		return _shipAddress;
	}
	public void setAddress(AddressDTO address) {
		_address = address;
	}
	public void setLogoUrl(String logoUrl) {
		_logoUrl = logoUrl;
	}
	public void setShipAddress(AddressDTO shipAddress) {
		_shipAddress = shipAddress;
	}
	
	
}
