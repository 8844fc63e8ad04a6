/*
 * Plain holder of an id, a name, a price and a minimum amount; both numbers default to 0.0.
 */
package com.lanbevo.citypizza.CityPizza.Model;

public class PuntoConsegna {

  public String id;
  public String nome = "";
  public Double prezzo = 0.0;
  public Double importoMinimo = 0.0;


}
