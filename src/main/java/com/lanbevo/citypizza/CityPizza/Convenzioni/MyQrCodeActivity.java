package com.lanbevo.citypizza.CityPizza.Convenzioni;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbevo.citypizza.CityPizza.Model.Premio;

public class MyQrCodeActivity extends AppCompatActivity {
    public void premiati(Premio premio) {
    }
}
