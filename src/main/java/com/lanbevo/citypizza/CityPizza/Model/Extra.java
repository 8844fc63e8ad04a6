package com.lanbevo.citypizza.CityPizza.Model;

import java.io.Serializable;

/**
 * An extra choice for the user's profile (Custom.getDataExtra), sent with the registration.
 */
public class Extra implements Serializable {
    /**
     * id is what ExtraActivity matches a saved choice on; value is the text it lists.
     */
    public String id = "";
    public String value = "";
}
