package com.lanbevo.citypizza.CityPizza.Core;

/**
 * A text of the app in the current language (getAllLabel), looked up by code with Utility.getLbl.
 */
public class Label {
    /**
     * code is the key getLbl looks up; value is the text shown.
     */
    public String code;
    public String value;
}
