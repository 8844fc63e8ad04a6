package com.lanbevo.citypizza.CityPizza.Citta;

import androidx.appcompat.app.AppCompatActivity;

public class CittaActivity extends AppCompatActivity {
}
