/*
 * Shows a chooser of venues as image buttons whose images Picasso loads from baseURL plus the
 * folder string resource plus a file name. Three buttons write a location id into Utility.mem()
 * and open ScopriAttivita with that id as an extra. The other three open a MaterialStyledDialog
 * holding fixed contact text under a local drawable header. The two headings come from
 * Utility.mem().getLbl.
 */
package com.lanbevo.citypizza.CityPizza;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.squareup.picasso.Picasso;

public class LocaliDCard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locali_dcard);
        // Both headings get the same styling: centered, 28 sp, black and bold.
        TextView ottenipuntileggendo=(TextView)this.findViewById(R.id.scegli);
        ottenipuntileggendo.setText(Utility.mem().getLbl("SCEGLI"));
         ottenipuntileggendo.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER);
        ottenipuntileggendo.setTextSize(28);
        ottenipuntileggendo.setTextColor(Color.parseColor("#000000"));
        ottenipuntileggendo.setTypeface(Typeface.DEFAULT_BOLD);

        TextView delgruppo=(TextView)this.findViewById(R.id.scegliLocalePreferito);
        delgruppo.setText(Utility.mem().getLbl("SCEGLILOCALEPREFERITO"));
        delgruppo.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER);
        delgruppo.setTextSize(28);
        delgruppo.setTextColor(Color.parseColor("#000000"));
        delgruppo.setTypeface(Typeface.DEFAULT_BOLD);

        ImageView lineaarancio=(ImageView)findViewById(R.id.lineaArancio);
        // The URL is plain concatenation with no separator added between baseURL and the folder
        // value, so baseURL must supply its own trailing slash if one is needed.
        Picasso.get().load(Utility.mem().baseURL+Utility.mem().ma.getResources().getString(R.string.folder)+"/simbolo.png").into(lineaarancio);


        ImageView buttonpdg=(ImageView)findViewById(R.id.buttonPdg);
        Picasso.get().load(Utility.mem().baseURL+Utility.mem().ma.getResources().getString(R.string.folder)+"/peccatodigola.png").into(buttonpdg);
        // Writes both location and locationName to the shared state and to the intent, then starts
        // the screen from Utility.mem().ma rather than from this activity.
        buttonpdg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.mem().locationName="Peccato";
                Utility.mem().location="149";
                Intent i=new Intent(LocaliDCard.this,ScopriAttivita.class);
                i.putExtra("location",Utility.mem().location);
                i.putExtra("locationName",Utility.mem().locationName);
                Utility.mem().ma.startActivity(i);
            }
        });

        ImageView buttonNds=(ImageView)findViewById(R.id.buttonNds);
        Picasso.get().load(Utility.mem().baseURL+Utility.mem().ma.getResources().getString(R.string.folder)+"/nerodiseppia.png").into(buttonNds);
        // Sets only location, so locationName keeps whatever value the shared state already held
        // and is not sent as an extra; this one starts from this activity.
        buttonNds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.mem().location="194";
                Intent i=new Intent(LocaliDCard.this,ScopriAttivita.class);
                i.putExtra("location",Utility.mem().location);
                startActivity(i);
            }
        });

        ImageView buttonGreppia=(ImageView)findViewById(R.id.buttonGreppia);
        Picasso.get().load(Utility.mem().baseURL+Utility.mem().ma.getResources().getString(R.string.folder)+"/lagreppia.png").into(buttonGreppia);
        // Like the first button but without locationName, and it is also started through
        // Utility.mem().ma.
        buttonGreppia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.mem().location="150";
                Intent i=new Intent(LocaliDCard.this,ScopriAttivita.class);
                i.putExtra("location",Utility.mem().location);
                Utility.mem().ma.startActivity(i);
            }
        });

        ImageView buttonPc=(ImageView)findViewById(R.id.buttonPc);
        Picasso.get().load(Utility.mem().baseURL+Utility.mem().ma.getResources().getString(R.string.folder)+"/portocanale.png").into(buttonPc);
        buttonPc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Shows a dialog with an empty title, the header drawable scaled to fit and a
               // "Chiudi" positive button; no action is attached to that button here.
               new MaterialStyledDialog.Builder(LocaliDCard.this)
                        .setDescription("Albergo Alfa \nVia Esempio 1 \n00100 Cittadina \nCell: 000 000 00 01 \nMail: alfa@albergo.example")
                        .setTitle("").setStyle(Style.HEADER_WITH_TITLE)
                        .setHeaderDrawable(R.drawable.portocanale)
                        .setHeaderScaleType(ImageView.ScaleType.FIT_CENTER)
                        .setHeaderColor(R.color.white)
                        .setPositiveText("Chiudi")
                        .show();

            }
        });

        ImageView buttonRb=(ImageView)findViewById(R.id.buttonRb);
        Picasso.get().load(Utility.mem().baseURL+Utility.mem().ma.getResources().getString(R.string.folder)+"/rivablu.png").into(buttonRb);
        // Same dialog pattern as the previous button, with different text and header.
        buttonRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialStyledDialog.Builder(LocaliDCard.this)
                        .setDescription("Albergo Beta \nVia Esempio 2, \n00100 Cittadina \nCell: 000 000 00 02 \nMail: beta@albergo.example")
                        .setTitle("").setStyle(Style.HEADER_WITH_TITLE)
                        .setHeaderDrawable(R.drawable.rivablu)
                        .setHeaderScaleType(ImageView.ScaleType.FIT_CENTER)
                        .setHeaderColor(R.color.white)
                        .setPositiveText("Chiudi")
                        .show();
            }
        });

        ImageView buttonVt=(ImageView)findViewById(R.id.buttonVt);
        Picasso.get().load(Utility.mem().baseURL+Utility.mem().ma.getResources().getString(R.string.folder)+"/villateresa.png").into(buttonVt);
        // Same dialog pattern again, with a third text and header.
        buttonVt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialStyledDialog.Builder(LocaliDCard.this)
                        .setDescription("Albergo Gamma \nVia Esempio 3,  \n00200 Paesino \nCell: 000 000 00 03 \nMail: gamma@albergo.example")
                        .setTitle("").setStyle(Style.HEADER_WITH_TITLE)
                        .setHeaderDrawable(R.drawable.villateresa)
                        .setHeaderScaleType(ImageView.ScaleType.FIT_CENTER)
                        .setHeaderColor(R.color.white)
                        .setPositiveText("Chiudi")
                        .show();
            }
        });
    }
}
