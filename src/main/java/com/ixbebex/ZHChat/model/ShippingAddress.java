/*
 * A serializable shipping address whose identity is its id alone: equals and hashCode read only
 * id, so two addresses with the same id compare equal whatever their other fields hold. The city,
 * county and province getters turn a null field into an empty string. Every other getter returns
 * the stored value unchanged, including null. Every field is a String, defaultAddress included.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.Objects;

public class ShippingAddress implements Serializable{
    /**
     * city : 长春市
     * defaultAddress : false
     * detailedAddress : 长春的某个地方
     * id : 1234567
     * province : 吉林省
     * zip : 123456
     */

    private String county;
    private String city;
    private String defaultAddress;
    private String detailedAddress;
    private String id;
    private String name;
    private String province;
    private String telephone;
    private String zip;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Comparing exact classes instead of using instanceof means an instance of a subclass
        // never equals a plain ShippingAddress, which keeps equals symmetric.
        if (obj == null || ShippingAddress.class != obj.getClass()) {
            return false;
        }

        ShippingAddress data = (ShippingAddress) obj;
        // Objects.equals treats two null ids as equal, so two addresses without ids match each
        // other.
        return Objects.equals(id, data.id);
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals: hashing only id keeps equal addresses in the same hash
        // bucket, and a null id hashes to 0.
        return Objects.hashCode(id);
    }

    public String getCity() {
        return Objects.toString(city,"");
    }

    public String getCounty() {
        return Objects.toString(county,"");
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return Objects.toString(province,"") ;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getZip() {
        return zip;
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

}
