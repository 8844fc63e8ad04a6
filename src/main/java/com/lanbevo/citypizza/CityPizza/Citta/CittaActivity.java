/*
 * Builds a list of delivery point names from the shared in-memory store, checks the one whose id
 * matches the current selection, and writes each tapped point back to that store. The static
 * mostraScelte does the generic wiring: title, a single-choice ListView whose row check marks
 * follow the list's checked state, and a confirm button. The choice is saved at tap time, so
 * confirming only closes the screen. onResume registers the activity as the current one in the
 * same store.
 */
package com.lanbevo.citypizza.CityPizza.Citta;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.PuntoConsegna;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The city picker of the registration (RegistratiActivity, extra "REGISTRATION"): lists all the
 * venue's delivery points and keeps the chosen one in Utility.mem().crtPuntoConsegna.
 */
public class CittaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citta);
        final List<PuntoConsegna> punti = Utility.mem().punticonsegnaTutti;
        List<String> nomi = new ArrayList<>();
        int scelta = -1;
        // The index is taken from nomi.size() before the add, so it equals the point's row. For
        // example, a match on the third point gives 2. With no current selection or no match it
        // stays -1, and with duplicate ids the last match wins.
        for (PuntoConsegna p : punti) {
            if (Utility.mem().crtPuntoConsegna != null && p.id.equals(Utility.mem().crtPuntoConsegna.id)) {
                scelta = nomi.size();
            }
            nomi.add(p.nome);
        }
        mostraScelte(this, Utility.mem().getLbl("SELEZIONACITTA"), R.layout.citta_list_layout, nomi, scelta, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes punti directly because nomi was filled in the same order, one
                // name per point.
                Utility.mem().crtPuntoConsegna = punti.get(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only at creation.
        Utility.mem().crt = this;
    }

    /**
     * Fills a picker screen (txtTitle, listFilter, bttCompletato): a row a choice in rowLayout's
     * chTxtOrario, the one at position scelta checked (-1: none); a tap checks its row and hands
     * it to scegli, the button closes the screen.
     */
    public static void mostraScelte(final AppCompatActivity a, String titolo, int rowLayout, List<String> nomi, int scelta, final AdapterView.OnItemClickListener scegli) {
        Custom c = new Custom();
        ((TextView) a.findViewById(R.id.txtTitle)).setText(c.getCustomFont(titolo, true));
        final ListView list = (ListView) a.findViewById(R.id.listFilter);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(a, rowLayout, R.id.chTxtOrario, nomi) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((CheckedTextView) row.findViewById(R.id.chTxtOrario)).setChecked(list.isItemChecked(position));
                return row;
            }
        };
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        if (scelta >= 0) {
            list.setItemChecked(scelta, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scegli.onItemClick(parent, view, position, id);
                // ListView has already moved its checked position to the tapped row, so redrawing
                // makes getView show the new check mark.
                adapter.notifyDataSetChanged();
            }
        });
        Button bttCompletato = (Button) a.findViewById(R.id.bttCompletato);
        bttCompletato.setText(c.getCustomFont(Utility.mem().getLbl("BTTCONFERMA"), true));
        bttCompletato.setTextColor(Color.parseColor(Utility.mem().ColorBg));
        // MULTIPLY tints the existing background drawable rather than replacing it.
        bttCompletato.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        bttCompletato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a.finish();
            }
        });
    }
}
