package s4e.pvsoft.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Persisted in the "addresses" table. A site's address points to one of these rows. The zip code
 * is spelled ZipCode here and Zipcode in AddressDTO; AddressConverter maps one to the other.
 */
@DatabaseTable(tableName = "addresses")
public class AddressEntity extends Entity {

    /**
     * Queried by name ("serverId") in AddressDLO.getAddress.
     */
    @DatabaseField
    private Integer serverId;

    @DatabaseField
    private String city;

    @DatabaseField
    private String country;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String streetLine1;

    @DatabaseField
    private String streetLine2;

    @DatabaseField
    private String zipCode;

    public AddressEntity() {
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getServerId() {
        return serverId;
    }

    public String getStreetLine1() {
        return streetLine1;
    }

    public String getStreetLine2() {
        return streetLine2;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public void setStreetLine1(String streetLine1) {
        this.streetLine1 = streetLine1;
    }

    public void setStreetLine2(String streetLine2) {
        this.streetLine2 = streetLine2;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
