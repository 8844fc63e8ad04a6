/*
 * Serializable holder with one string field, valLogo.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import java.io.Serializable;

public class Codepromotion implements Serializable {

    public Codepromotion() {
    }

    public String valLogo;


}
