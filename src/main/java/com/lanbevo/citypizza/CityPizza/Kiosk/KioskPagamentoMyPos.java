/*
 * Declares an activity with no members, so it keeps the framework's default behaviour.
 */
package com.lanbevo.citypizza.CityPizza.Kiosk;

import androidx.appcompat.app.AppCompatActivity;

public class KioskPagamentoMyPos extends AppCompatActivity {

}
