/*
 * Plain pair of a string id and value, both starting empty.
 */
package com.lanbevo.citypizza.CityPizza.Model;

public class Game {

    public String id="";
    public String value="";

    public Game() {
    }
}
