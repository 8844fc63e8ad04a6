/*
 * Declares an activity whose onCreate only calls the superclass, so it sets no layout and shows an
 * empty window.
 */
package com.lanbevo.citypizza.CityPizza.Kiosk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class KioskPaxConfig extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
