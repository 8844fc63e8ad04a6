/*
 * Shows the choices for one registration extra as a list, with the current choice marked. The
 * extra is named by the intent's message extra. A tapped choice is stored in the shared app state
 * for that extra, and any name other than "EXTRA1" is handled as the second extra.
 */
package com.lanbevo.citypizza.CityPizza.Utente;

import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbevo.citypizza.CityPizza.Citta.CittaActivity;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Extra;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the registration's two extras (extra "EXTRA1" or "EXTRA2"): lists
 * Custom.getDataExtra for it and keeps the choice in Utility.mem().crtExtraUtente1 or 2.
 */
public class ExtraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra);
        final String tipo = getIntent().getStringExtra(AlarmClock.EXTRA_MESSAGE);
        final List<Extra> extra = new Custom().getDataExtra(tipo);
        Extra crt = tipo.equals("EXTRA1") ? Utility.mem().crtExtraUtente1 : Utility.mem().crtExtraUtente2;
        List<String> nomi = new ArrayList<>();
        int scelta = -1;
        for (Extra e : extra) {
            if (crt != null && e.id.equals(crt.id)) {
                // The marked position is the index this item is about to get in nomi, so it
                // matches the list shown. With no current choice or no matching id it stays -1,
                // and with repeated ids the last match wins.
                scelta = nomi.size();
            }
            nomi.add(e.value);
        }
        CittaActivity.mostraScelte(this, Utility.mem().getLbl("BTT" + tipo), R.layout.extra_list_layout, nomi, scelta, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tipo.equals("EXTRA1")) {
                    Utility.mem().crtExtraUtente1 = extra.get(position);
                } else {
                    Utility.mem().crtExtraUtente2 = extra.get(position);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the current activity in the shared state each time it comes to
        // the front.
        Utility.mem().crt = this;
    }
}
