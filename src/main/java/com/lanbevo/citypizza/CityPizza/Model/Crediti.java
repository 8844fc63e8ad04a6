/*
 * Serializable gift-card credit whose value, redemption date and status are kept as strings.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import java.io.Serializable;

public class Crediti implements Serializable {

    public String IDGiftcardCredito;
    public String valore;
    public String dataRiscattoIT;
    public String stato;

}
