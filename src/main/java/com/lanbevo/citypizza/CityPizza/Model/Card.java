/*
 * Serializable card holding its code, balance, credits and coupons. Both lists start empty, so
 * they can be added to directly.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Card implements Serializable {
    //DATI GENERALI
    public String codice;
    public List<Crediti> CreditiList= new ArrayList<>();
    public String saldo;
    public String CouponAttivi;
    public String IDGiftcard;
    public List<Coupon> CouponList= new ArrayList<>();



}
