/*
 * Shows the activity_kiosk_pagamento_my_pos layout in a plain full-screen-less activity and sets
 * nothing else up.
 */
package com.lanbevo.citypizza.CityPizza.Kiosk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbevo.citypizza.CityPizza.R;

public class KioskPagamentoGP extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiosk_pagamento_my_pos);

    }
}
