package com.lanbevo.citypizza.CityPizza.Utente;

import androidx.appcompat.app.AppCompatActivity;

public class ExtraActivity extends AppCompatActivity {
}
