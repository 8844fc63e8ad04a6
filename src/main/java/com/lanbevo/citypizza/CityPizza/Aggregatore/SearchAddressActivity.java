/*
 * Lets the user type an address, resolves it through CityGram.searchAddress and shows the single
 * match in a list, then on confirm either hands the address to Custom or opens MyAddressActivity
 * with it. The window is pinned to the bottom of the screen once attached, and customizzami, which
 * installs every listener, runs at that same point. Coordination with other screens goes through
 * fields of Utility.mem(): provenienzaAddress picks the confirm path, riavvolgi together with a
 * non-empty myAddress makes the screen close on resume, and crt records the activity in front.
 * Touches outside the focused text field dismiss the keyboard.
 */
package com.lanbevo.citypizza.CityPizza.Aggregatore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressActivity extends AppCompatActivity {

    /**
     * Data behind the result ListView; rebuilt with exactly one entry on each successful search.
     */
    public List<String> address ;
    /**
     * Address sent by the confirm button; it starts empty and nothing in this class assigns it
     * afterwards.
     */
    public String currentAddress = "";

    /**
     * Changing the decor view's gravity through updateViewLayout needs a window that is already
     * attached, so it happens here rather than in onCreate. An exception in the layout change also
     * skips customizzami, leaving the views unstyled and without listeners.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            Log.i("GINGU", "AQUI ARRIVO");
            Window window = getWindow();
            View v = window.getDecorView();
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams)v.getLayoutParams();
            lp.gravity = Gravity.BOTTOM;
            getWindowManager().updateViewLayout(v, lp);
            customizzami();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        // A saved user address, when non-empty, prefills the field; no search runs for it here.
        String contents = Utility.mem().getAddressUtente(this);
        if (! (contents.equals("")))
        ((EditText)findViewById(R.id.edtSearchAddress)).setText(contents);

        // Installs the default-font interceptor; it acts on views inflated through the
        // ViewPumpContextWrapper set up in attachBaseContext.
        ViewPump.init(
                ViewPump.builder()
                        .addInterceptor(
                                new CalligraphyInterceptor(
                                        new CalligraphyConfig.Builder()
                                                .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                                .setFontAttrId(R.attr.fontPath)
                                                .build()))
                        .build());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Registers itself as the current activity, and closes once an address is set if the rewind
     * flag is on. The flag is left set; among the code here, only WelcomeAggFullscreenActivity
     * resets it.
     */
    @Override
    public void onResume() {

        super.onResume();

        Utility.mem().crt = this;
        if (Utility.mem().riavvolgi) {
            Log.i("GINGU", "CHIUDO TUTTO");
            if (! (Utility.mem().myAddress.equals("")))
            finish();
        }
    }

    private void customizzami() {

        Custom c = new Custom();

        Button t = ((Button) findViewById(R.id.bttCompletato));
        t.setText(c.getCustomFont(Utility.mem().getLbl("BTTCONFERMA"), true));
        t.setTextColor(Color.parseColor(Utility.mem().ColorBg));
        t.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        // The confirm button starts hidden and nothing in this class makes it visible again.
        t.setVisibility(View.INVISIBLE);

        TextView title = (TextView) findViewById(R.id.txtTitle);
        title.setText(c.getCustomFont(Utility.mem().getLbl("CERCAINDIRIZZO"), false));

        final EditText edt = ((EditText) findViewById(R.id.edtSearchAddress));
        edt.setHint(c.getCustomFont(Utility.mem().getLbl("CERCAINDIRIZZO"), false));

         ((Button) findViewById(R.id.bttCompletato)).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The CUSTOM origin is consumed by resetting it to "", so the next visit takes
                 // the else branch. That path hands the address to Custom and closes, while the
                 // other opens MyAddressActivity and keeps this screen on the back stack.
                 if (Utility.mem().provenienzaAddress.equals("CUSTOM")) {
                     Utility.mem().provenienzaAddress = "";
                     Custom c = new Custom();
                     c.faiQualcosaConQuestoIndirizzo(currentAddress);
                     finish();
                 } else {
                     Intent i = new Intent(getApplicationContext(), MyAddressActivity.class);
                     i.putExtra("ADDRESS", currentAddress);
                     startActivity(i);
                 }
             }
         });

        edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Leaving the field counts as submitting it, so a search runs on blur as well as
                // on the keyboard action.
                if (!hasFocus) {
                    String myConst = ((EditText) v).getText().toString();
                    loadData(myConst);
                }
            }
        });
        edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search or done actions, or a hardware Enter key-down, but not
                // with Shift held. event is null for plain IME actions, hence both null checks:
                // IME_ACTION_DONE with event null passes, while Enter with Shift is rejected.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null &&
                                event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) &&
                        (event == null || !event.isShiftPressed())) {
                    String myConst = v.getText().toString();
                    loadData(myConst);

                    return true;
                }

                // Any other action only shows a hint label and returns false so the default
                // handling still runs.
                TextView txt = findViewById(R.id.txtInfoHome);
                txt.setText(Utility.mem().getLbl("CLICKONSEARCH"));
                return false;
            }
        });
        // For a logged-in user (u present with a non-empty token) arriving from the CUSTOM flow,
        // the stored address is filled in and searched right away.
        if (Utility.mem().provenienzaAddress.equals("CUSTOM")) {
              if (!(Utility.mem().u == null) && !(Utility.mem().u.token.equals(""))) {
                    // CI SI è LOGGATO
                  edt.setText(Utility.mem().u.address);
                  loadData(Utility.mem().u.address);
              }
        }

    }

    /**
     * Replaces text with the resolved address. A non-null, non-empty result becomes a one-row
     * list, while null, empty or an exception shows the fixed not-found text and leaves any
     * earlier list in place.
     */
    private void loadData(String text) {

        TextView txt = findViewById(R.id.txtInfoHome);
        try {
            text = CityGram.searchAddress(getApplicationContext(), text);

            if (text!=null && ! (text.equals(""))) {
                Log.i("GINGU", "OKKK:"+text);
                txt.setText(Utility.mem().getLbl("RISULTATITROVATI"));
                final ListView list = (ListView) findViewById(R.id.listFilter);
                address = new ArrayList<String>();
                address.add(text);

                AddressAdapter itemRestoModel = new AddressAdapter(SearchAddressActivity.this, address, 100, R.layout.address_list_layout);

                list.setAdapter(itemRestoModel);
                // The adapter receives this activity as its parent.
                itemRestoModel.setParent(this);
                // Item clicks only log; selection handling is not done here.
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Log.i("GINGU", "CLICCATOOO");
                    }
                });

            } else {
                txt.setText("INDIRIZZONONTROVATO");
                Log.i("GINGU", "NIENTe");
            }
        } catch (Exception e) {
            txt.setText("INDIRIZZONONTROVATO");
            Log.i("GINGU", "NIENTe");

        }

    }

    /**
     * Wrapping the base context lets the ViewPump interceptors see each inflated view.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * getCurrentFocus can return null; the resulting exception is caught and printed instead of
     * crashing.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On touch up or move while an EditText has focus, hides the keyboard if the touch falls
     * outside that field. The raw screen point is converted into the field's parent coordinates.
     * For example, with getLeft 20, screen left 50 and rawX 40, x = 40 + 20 - 50 = 10, which is
     * below 20, so the keyboard is hidden. The event is always passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();

        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

}
