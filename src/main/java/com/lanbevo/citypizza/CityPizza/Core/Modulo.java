package com.lanbevo.citypizza.CityPizza.Core;

import java.io.Serializable;

/**
 * A module enabled for a location (getLocation's Moduli), checked by code with CityGram.getModulo.
 */
public class Modulo implements Serializable {
    public String id;
    /**
     * The code CityGram.getModulo matches, e.g. "CASHBACK" or "MULTIORDINE".
     */
    public String code;

    public Modulo() {
    }
}
