/*
 * Shows the logged user's QR code and the mission rewards, and redeems a reward the user picks.
 * onCreate draws the code, binds the shared premi list to a MissionAdapter, then fetches the
 * rewards with getPremi and fills that list in place. mostraCoins refreshes the coins label and
 * the list after each change. premiati sends updateCoins, and only when the server answers does it
 * lower the local coin count and redraw. The screen expects a logged user, because utente is read
 * at once for the token and the coins.
 */
package com.lanbevo.citypizza.CityPizza.Convenzioni;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.User;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Gaming.MissionAdapter;
import com.lanbevo.citypizza.CityPizza.Model.Premio;
import com.lanbevo.citypizza.CityPizza.R;

import cz.msebera.android.httpclient.Header;

import net.glxn.qrgen.android.QRCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The logged user's own QR code (token_IDLocation, the code a kiosk reads with checkQrCode) and the
 * mission rewards its coins unlock: MissionAdapter asks to confirm a tapped reward and hands it to
 * premiati, which takes the reward's coins through updateCoins. MainActivity's action-bar menu opens
 * it for a logged user.
 */
public class MyQrCodeActivity extends AppCompatActivity {

    /**
     * The adapter holds this same list, so rewards added later appear once mostraCoins calls
     * notifyDataSetChanged.
     */
    private final List<Premio> premi = new ArrayList<>();
    private ListView listPremi;
    private User utente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);
        getSupportActionBar().setTitle(Utility.mem().getLbl("MISSION"));
        // Its token builds the QR code and the requests, and its coins are shown and lowered here,
        // so the screen needs a logged user.
        utente = Utility.mem().getUserLogged(this);

        ((ImageView) findViewById(R.id.imgCover)).setImageBitmap(QRCode.from(utente.token + "_" + Utility.mem().location).bitmap());
        ((TextView) findViewById(R.id.lblDescr)).setText(Utility.mem().getLbl("MISSIONDESCR"));
        listPremi = findViewById(R.id.listMissioni);
        // The adapter is built over the still empty premi list, which fills when getPremi answers.
        listPremi.setAdapter(new MissionAdapter(this, premi, 100, R.layout.premimission_list_layout, null, this));
        // Called before the request so the coin count shows at once, not only after the rewards
        // arrive.
        mostraCoins();

        RequestParams params = new RequestParams();
        params.add("TipoGioco", "MISSION");
        // Only rewards of the MISSION game type are asked for, for the current location and
        // language.
        new AsyncHttpClient(false, 80, 443).post(Utility.mem().urlService + "?action=getPremi&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    JSONArray arr = new JSONArray(res);
                    for (int i = 0; i < arr.length(); i++) {
                        Premio p = new Premio();
                        p.loadData(arr, i);
                        premi.add(p);
                    }
                } catch (Exception e) {
                    // A malformed answer stops the loop, and the rewards parsed before the error
                    // stay in the list.
                    Log.i("ERRORE JsonARRAY", "" + e.getMessage());
                }
                // Runs after a parse error too, so the list shows whatever was read.
                mostraCoins();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Log.i("GINGU", "ERROR");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not just once, so crt points back here after another screen has
        // replaced it.
        Utility.mem().crt = this;
    }

    /** Shows the coins and redraws the rewards, which unlock against them. */
    private void mostraCoins() {
        ((TextView) findViewById(R.id.lblCoins)).setText(Utility.mem().getLbl("INFOCOINSMISSION").replace("[COINS]", "" + utente.coins));
        ((MissionAdapter) listPremi.getAdapter()).notifyDataSetChanged();
    }

    /** Redeems the reward the user confirmed: its coins are taken and the user is told it is done. */
    public void premiati(final Premio premio) {
        RequestParams params = new RequestParams();
        params.add("token", utente.token);
        params.add("coins", "" + premio.coins);
        params.add("idpremio", premio.id);
        new AsyncHttpClient(false, 80, 443).post(Utility.mem().urlService + "?action=updateCoins&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                // The coins are taken locally only after the server accepted the update: 250 coins
                // and a 100-coin reward leave 150. A failure leaves the count unchanged.
                utente.coins = utente.coins - premio.coins;
                mostraCoins();
                Utility.mem().showDone("MISSIONTITLEOK", "MISSIONDESCROK", MyQrCodeActivity.this);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                Utility.mem().showError(Utility.mem().getLbl("DESCRNOCONN"), MyQrCodeActivity.this);
            }
        });
    }
}
