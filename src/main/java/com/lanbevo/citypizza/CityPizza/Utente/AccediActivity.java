/*
 * Runs the login screen, styling and labelling three buttons: register, sign in through a dialog,
 * and recover a password. When the LOGINFACEBOOK module is on, it also shows a Facebook login
 * button. A Facebook login fetches the profile through a Graph request, asks for a phone number in
 * a dialog and passes everything to Utility.checkLogin. Each time the screen resumes it closes
 * itself if a user is already logged in, and it runs a one-time automatic login when credentials
 * are waiting in the shared Utility state.
 */
package com.lanbevo.citypizza.CityPizza.Utente;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONObject;

public class AccediActivity extends AppCompatActivity {

        /**
         * Created only when the Facebook module is enabled; the login button reports through it,
         * and onActivityResult forwards every result to it.
         */
        private CallbackManager callbackManager;

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_accedi);
            getSupportActionBar().setTitle( Utility.mem().getLbl( "ACCEDIOENTRA" ));

            // initFacebook runs before initView; both look up views, so setContentView must come
            // first.
            initFacebook();

            initView();


            // Installs the Calligraphy interceptor with the default font path and the fontPath
            // attribute. The ViewPumpContextWrapper made in attachBaseContext uses this pump when
            // it inflates views.
            ViewPump.init(ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(
                            new CalligraphyConfig.Builder()
                                    .setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
                                    .setFontAttrId(R.attr.fontPath)
                                    .build()))
                    .build());

        }

        private void initFacebook() {
            Log.i("GINGU","PROVO MOSTRO BOTTONE");
            // When the module is off, the button keeps whatever visibility the layout gives it,
            // and no callback manager or login callback is set up.
            if (CityGram.getModulo("LOGINFACEBOOK")) {
                FacebookSdk.sdkInitialize(this);
                Log.i("GINGU", "MOSTRO BOTTONE");
                ((LoginButton) findViewById(R.id.login_button)).setVisibility(View.VISIBLE);
                callbackManager = CallbackManager.Factory.create();


                LoginButton loginButton = (LoginButton) findViewById(R.id.login_button);
                loginButton.setReadPermissions("user_friends");
                loginButton.setReadPermissions("public_profile");
                loginButton.setReadPermissions("email");


                // Callback registration
                loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.i("GINGU", "FACBOOOOOOOOOOOO LOGIN");
                        // Refreshes the cached Profile for the new token, then fetchProfile asks
                        // the Graph API for the fields needed to log in.
                        Profile.fetchProfileForCurrentAccessToken();
                        fetchProfile();

                    }

                    @Override
                    public void onCancel() {
                        Log.i("GINGU", "FACEBOOK CANCEL");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.i("GINGU", "FACBOOOOOOOOOOOO ERROR");
                    }
                });
            }
        }

    private void fetchProfile() {
        Log.i("GINGU","ACCESS FB:" + AccessToken.getCurrentAccessToken());
        // Kept so the nested callbacks, where this means the callback object, can hand the
        // activity to Utility.checkLogin.
        final AccediActivity thisView = this;
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            final JSONObject object,
                            GraphResponse response) {
                        // Asks for the phone only when nobody is logged in or the stored user has
                        // an empty token; a user with a real token gets no dialog. The null test
                        // comes first, so the token is never read from a null user.
                        if ( Utility.mem().getUserLogged(getApplicationContext())==null || Utility.mem().getUserLogged(getApplicationContext()).token.equals("") )
                        {
                            Custom custom = new Custom();
                            LinearLayout layout = new LinearLayout(AccediActivity.this);
                            layout.setOrientation(LinearLayout.VERTICAL);
                            // Add a EditText
                            final EditText edt = new EditText(AccediActivity.this);
                            edt.setHint(Utility.mem().getLbl("PHONE") + "...");
                            layout.addView(edt);
                            // ColorBgBtn must parse with Color.parseColor, or building the dialog
                            // throws before it shows.
                            int col = Color.parseColor(Utility.mem().ColorBgBtn);
                            new MaterialStyledDialog.Builder(AccediActivity.this)
                                    .setTitle(custom.getCustomFont(Utility.mem().getLbl("PRENDITELTITLE"),true))
                                    .setDescription(custom.getCustomFont(Utility.mem().getLbl("PRENDITELBODY"),false))
                                    .setStyle(Style.HEADER_WITH_TITLE)
                                    .setHeaderColorInt(col)
                                    .setCustomView(layout,20,10,20,10)
                                    .setPositiveText(custom.getCustomFont(Utility.mem().getLbl("ENTRA"),true))
                                    .setNegativeText(custom.getCustomFont(Utility.mem().getLbl("ANNULLA"),true))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            try {
                                                // Logs in as type FACEBOOK with the Facebook id,
                                                // current access token, names, email and the typed
                                                // phone. getString throws when a field is absent,
                                                // for example when the user refused the email
                                                // permission. The catch below only logs it, so no
                                                // login is attempted.
                                                Utility.checkLogin(thisView, "", "", true, "FACEBOOK", object.getString("id"), AccessToken.getCurrentAccessToken().getToken(), object.getString("first_name"), object.getString("last_name"), object.getString("email"),edt.getText().toString());
                                            } catch (Exception ex) {
                                                Log.i("GINGU", "FACEBOOK: " + ex.getMessage());
                                            }

                                        }
                                    }).show();



                        }
                    }
                });



        // The fields parameter picks which profile fields the me request returns. id, first_name,
        // last_name and email must be among them for the dialog's getString calls.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,first_name,last_name");
        request.setParameters(parameters);
        // Returns at once; onCompleted runs when the response arrives, which is why the dialog is
        // built inside the callback.
        request.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("GINGU","ONACTIVITYRESULT");
        Log.i("GINGU",""+  Utility.mem().ma);
        // Lets the Facebook SDK deliver the login result to the callback registered in
        // initFacebook.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Log.v("GINGU", "onActivityResult called requestCode " + requestCode + " resultCode " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

        @Override
        protected void attachBaseContext(Context newBase) {
            // Wrapping the base context is what lets ViewPump intercept this activity's inflation
            // and apply the Calligraphy fonts.
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Marks this activity as the current one in the shared Utility state each time it
            // comes to the front.
            Utility.mem().crt = this;Log.i("GINGU","ONRESUME");
            Utility u = new Utility();
            // When a user is already stored, for example after a login completed while this screen
            // was in the background, the screen closes.
            if (u.getUserLogged(getApplicationContext())!=null)
            {
                Log.i("GINGU","CHIUDO TUTTO");
                finish();
            }

            // Runs only when both stored credentials are non-empty, then clears them, so the
            // automatic login fires once and not on every resume.
            if (!Utility.mem().autoLoginUser.equals("") && !Utility.mem().autoLoginPwd.equals(""))
            {
                Utility.checkLogin(this,Utility.mem().autoLoginUser,Utility.mem().autoLoginPwd,true,"","","","","","","");
                Utility.mem().autoLoginUser="";
                Utility.mem().autoLoginPwd="";
            }

        }

        private void customizzami() {
            // setStatusBarColor exists from Lollipop on; older devices keep the default bar.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));}
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(Utility.mem().ColorTabBar)));
            ((Button) findViewById(R.id.bttRegistrati)).setTextColor(Color.parseColor(Utility.mem().ColorBg));
            ((Button) findViewById(R.id.bttRegistrati)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
            ((Button)findViewById(R.id.bttAccedi)).setTextColor(Color.parseColor(Utility.mem().ColorBg));
            ((Button)findViewById(R.id.bttAccedi)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
            ((Button) findViewById(R.id.bttPasswordDimenticata)).setTextColor(Color.parseColor(Utility.mem().ColorBgBtn));
            ((Button) findViewById(R.id.bttPasswordDimenticata)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBg), PorterDuff.Mode.MULTIPLY);
            Custom custom = new Custom();
            custom.setFontButton((Button) findViewById(R.id.bttRegistrati),true,24,true);
            custom.setFontButton((Button) findViewById(R.id.bttAccedi),true,24,true);
            custom.setFontButton((Button) findViewById(R.id.bttPasswordDimenticata),false,20,true);
            custom.setFontText((TextView) findViewById(R.id.txtIntro),true,22);
            custom.setFontText((TextView) findViewById(R.id.txtOppure),true,18);
        }

        private void initView() {
            customizzami();
            ((TextView) findViewById(R.id.txtIntro)).setText(Utility.mem().getLbl( "CISIAMO" ));
            ((TextView) findViewById(R.id.txtOppure)).setText(Utility.mem().getLbl( "OPPURE" ));
            Button bttRegistrati = (Button) findViewById(R.id.bttRegistrati);
            bttRegistrati.setText(Utility.mem().getLbl("REGISTRATIBTT"));
            bttRegistrati.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    apriRegistrati();
                }
            });

            Button bttAccedi = (Button) findViewById(R.id.bttAccedi);
            bttAccedi.setText(Utility.mem().getLbl("ACCEDI"));
            bttAccedi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoginDialog();
                }
            });

            Button bttPasswordDimenticata =  (Button) findViewById(R.id.bttPasswordDimenticata);
            bttPasswordDimenticata.setText(Utility.mem().getLbl("RECPWD"));
            bttPasswordDimenticata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Password recovery is handled entirely in Utility, with this activity as
                    // host.
                    Utility.showLoginRecuperaPassword(AccediActivity.this);
                }
            });
        }

        private void apriRegistrati() {
            startActivity(new Intent(getApplicationContext(), RegistratiActivity.class));
            // Finishes after starting registration, so back from that screen does not return here.
            finish();
        }


        private void showLoginDialog() {
            Utility.showLoginDialog(this,true);
        }

}
