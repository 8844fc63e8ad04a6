/*
 * Serializable gift-card coupon whose id, type, value, expiry, status, text and redemption date
 * are all kept as strings.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import java.io.Serializable;

public class Coupon implements Serializable {

    public String IDGiftcardCoupon;
    public String tipo;
    public String valore;
    public String scadenza;
    public String stato;
    public String testoCoupon;
    public String dataRiscattoIT;

}
