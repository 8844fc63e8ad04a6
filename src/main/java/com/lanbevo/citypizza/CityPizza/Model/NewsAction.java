/*
 * Holds one news button action, and all three fields start as empty strings.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import java.io.Serializable;

public class NewsAction implements Serializable {
    public String type = "", testo = "", valore = "";
}
