/*
 * Plain serializable record of one redeemed coupon, with fields set directly.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import java.io.Serializable;

public class OperazioneListaCoupon implements Serializable {
    public String testoCoupon, tipoCoupon, dataRiscatto;
}
