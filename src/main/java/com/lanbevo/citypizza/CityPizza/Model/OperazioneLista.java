/*
 * Plain serializable record of one operation row, with no parsing logic.
 */
package com.lanbevo.citypizza.CityPizza.Model;

import java.io.Serializable;

public class OperazioneLista implements Serializable {
    public String valore, nominativo, data, IDPerson, IDOrdine;
}
