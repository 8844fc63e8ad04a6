/*
 * Landing screen: two white bold headings from Utility.mem().getLbl, two images Picasso loads from
 * baseURL plus the folder resource, and a rounded white button that opens LocaliDCard.
 */
package com.lanbevo.citypizza.CityPizza;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.squareup.picasso.Picasso;

public class MainActivityPH extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ph);


        TextView nonsoloapp=(TextView)this.findViewById(R.id.nonsoloapp);
        nonsoloapp.setText(Utility.mem().getLbl("NONSOLOAPP"));
        nonsoloapp.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER);
        nonsoloapp.setTextColor(Color.parseColor("#FFFFFF"));
        nonsoloapp.setTypeface(Typeface.DEFAULT_BOLD);

        // setTextSize takes sp units, so this heading is 40 sp and the one below is 28 sp.
        nonsoloapp.setTextSize(40);

        ImageView lineadcard=(ImageView)findViewById(R.id.lineaDcard);
        Picasso.get().load(Utility.mem().baseURL+Utility.mem().ma.getResources().getString(R.string.folder)+"/simbolonero.png").into(lineadcard);

        TextView delgruppo=(TextView)this.findViewById(R.id.delgruppo);
        delgruppo.setText(Utility.mem().getLbl("DELGRUPPO"));
        delgruppo.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER);
        delgruppo.setTextColor(Color.parseColor("#FFFFFF"));
        delgruppo.setTypeface(Typeface.DEFAULT_BOLD);

        delgruppo.setTextSize(28);

        ImageView logoPdGola=(ImageView)findViewById(R.id.logoPdGola);
        Picasso.get().load(Utility.mem().baseURL+Utility.mem().ma.getResources().getString(R.string.folder)+"/peccatodigola.png").into(logoPdGola);

        Button scopriline=(Button) this.findViewById(R.id.scopriLocali);
        scopriline.setAllCaps(false);
        scopriline.setText(Utility.mem().getLbl("SCOPRILOCALI"));
        scopriline.setTextColor(Color.parseColor("#000000"));

        scopriline.setTextSize(32);
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        // -1 is 0xFFFFFFFF, opaque white; the 32 corner radius is in pixels, not dp.
        gdDefault.setColor(-1);
        gdDefault.setCornerRadius(32);
        scopriline.setBackground(gdDefault);

        scopriline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity through Utility.mem().ma using its application context, not
                // through this activity.
                Intent myintent=new Intent(Utility.mem().ma.getApplicationContext(),LocaliDCard.class);
                Utility.mem().ma.startActivity(myintent);
            }
        });

    }
}
