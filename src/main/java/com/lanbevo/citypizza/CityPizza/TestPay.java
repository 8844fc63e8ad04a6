/*
 * Activity whose onCreate only calls the superclass, setting no layout.
 */
package com.lanbevo.citypizza.CityPizza;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TestPay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
