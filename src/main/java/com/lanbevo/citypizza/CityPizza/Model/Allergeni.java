/*
 * Serializable pair of an allergen's name and its image code.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import java.io.Serializable;

public class Allergeni implements Serializable {
    public String allergene;
    public String codiceImg;

}
