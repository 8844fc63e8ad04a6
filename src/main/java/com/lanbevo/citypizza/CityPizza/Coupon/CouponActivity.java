package com.lanbevo.citypizza.CityPizza.Coupon;

import androidx.appcompat.app.AppCompatActivity;

public class CouponActivity extends AppCompatActivity {
}
