/*
 * Activity started by GestioneMessaggistica to show a received title and body in a styled dialog
 * that cannot be cancelled, drawn over this activity's layout. Pressing Ok finishes the activity.
 * Both extras must be present: toString on a missing extra throws NullPointerException.
 */
package com.lanbevo.citypizza.CityPizza.Core.Messaging;

import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.lanbevo.citypizza.CityPizza.R;

public class NotificaRicevutaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("GINGU","MSG: NotificaRicevutaActivity");
        setContentView(R.layout.activity_notifica_ricevuta);
        Intent intent = getIntent();
        // String extras are Serializable, so getSerializableExtra returns them and toString gives
        // back the text.
        String title = intent.getSerializableExtra("TITLE").toString();
        String txt = intent.getSerializableExtra(AlarmClock.EXTRA_MESSAGE).toString();

        new MaterialStyledDialog.Builder(this)
                .setDescription(txt)
                .setTitle(title)
                .setStyle(Style.HEADER_WITH_ICON)
                .setCancelable(false)
                .setIcon(R.drawable.messaggi)
                .setHeaderColor(R.color.warning)
                .withDarkerOverlay(true)
                .setPositiveText("Ok")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Finishing the activity takes its dialog away with it.
                        finiscila();
                    }
                })
                .show();

    }
    private void finiscila() {
        finish();
    }
}
