/*
 * Postal address with a phone number, stored as six separate strings next to the id from DTO.
 * Nothing here checks, trims or formats any of them.
 */
package s4e.pvsoft.client.dto;

/**
 * Equality comes from DTO and goes by id only. Two addresses with the same id are therefore equal
 * even when their street, city or phone differ.
 */
public class AddressDTO extends DTO {

    private String _city;
    private String _country;
    private String _phone;
    private String _streetLine1;
    private String _streetLine2;
    private String _zipcode;

    public AddressDTO() {
        super();
    }

    public String getCity() {
        return _city;
    }

    public String getCountry() {
        return _country;
    }

    public String getPhone() {
        return _phone;
    }

    public String getStreetLine1() {
        return _streetLine1;
    }

    public String getStreetLine2() {
        return _streetLine2;
    }

    public String getZipcode() {
        return _zipcode;
    }

    public void setCity(String city) {
        _city = city;
    }

    public void setCountry(String country) {
        _country = country;
    }

    public void setPhone(String phone) {
        _phone = phone;
    }

    public void setStreetLine1(String streetLine1) {
        _streetLine1 = streetLine1;
    }

    public void setStreetLine2(String streetLine2) {
        _streetLine2 = streetLine2;
    }

    public void setZipcode(String zipcode) {
        _zipcode = zipcode;
    }

}
