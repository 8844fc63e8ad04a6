/*
 * Kiosk screen where a customer either identifies with the app's QR code or orders without an
 * account. Tapping the first card, launching with ACTION=HOAPP, or an order type of SPINWHEEL
 * hides both cards and shows a text field that collects key input. Pressing Enter sends the text
 * to checkQrCode, which picks a validation path from the enabled modules and posts it to the
 * service. checkVaiAvanti reads the JSON reply, fills the shared User and kiosk name and token in
 * Utility.mem(), and then opens the spin wheel, a welcome dialog or the digital menu. The
 * justCalled flag and the disabled field stop a second scan until the error dialog's retry button
 * resets them.
 */
package com.lanbevo.citypizza.CityPizza.Kiosk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lanbevo.citypizza.CityPizza.Core.CityGram;
import com.lanbevo.citypizza.CityPizza.Core.User;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.SpinWheel.SpinWheelActivity;
import com.squareup.picasso.Picasso;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KioskUtente extends AppCompatActivity {
	/**
	 * Progress dialog created by each check request; the success path dismisses it in
	 * checkVaiAvanti and the failure path in onFailure, so it is a field the callbacks can reach.
	 */
	public ProgressDialog dialogGeneral;
	public int logoInt = -1;
	/**
	 * Set by the first Enter so that later Enter events are ignored. Only the retry button in
	 * showError clears it, so after a success it stays true for the life of this activity.
	 */
	public boolean justCalled = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Adds this screen to the shared schermateAperte list; onDestroy removes it again.
		Utility.mem().schermateAperte.add(this);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_kiosk_utente);
		// Registers this activity as the current screen; onResume sets it again when the user
		// comes back from another screen.
		Utility.mem().crt=this;
		Custom.mem().showedTimer=false;

		// Installs SourceSansPro-Regular as the default font through ViewPump. attachBaseContext
		// wraps the context so that inflated views pass through this interceptor.
		ViewPump.init(ViewPump.builder()
				.addInterceptor(new CalligraphyInterceptor(
						new CalligraphyConfig.Builder()
								.setDefaultFontPath("fonts/SourceSansPro-Regular.ttf")
								.setFontAttrId(R.attr.fontPath)
								.build()))
				.build());


		// initView has to run before the HOAPP check, because the click listener that performClick
		// fires is attached inside it.
		initView();
		if(getIntent().hasExtra("ACTION")){
			if(getIntent().getExtras().get("ACTION").toString().equals("HOAPP")){
				findViewById(R.id.viewOpt1).performClick();
			}
		}
	}
	/**
	 * Stores the time of each touch or key event in Custom.mem().tsLong, so that value always
	 * holds the latest interaction on this screen.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		Log.i("GINGU","INTERAGISCO");
		Custom.mem().tsLong=System.currentTimeMillis();
	}
	/**
	 * Removes the screen from schermateAperte to mirror the add in onCreate. Runtime.gc() is only
	 * a request to the VM.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		java.lang.Runtime.getRuntime().gc();
		Utility.mem().schermateAperte.remove(this);
	}



	/**
	 * On API 19 and above, hides the navigation bar in sticky immersive mode, so a swipe shows it
	 * only for a moment. API 12 to 18 takes a different value, and API 11 or lower gets no change.
	 */
	public void  FullScreencall(){
		if( Build.VERSION.SDK_INT > 11  && Build.VERSION.SDK_INT < 19) {
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility( View.GONE );
		} else if(Build.VERSION.SDK_INT >= 19) {
			View decorView = getWindow().getDecorView();

			decorView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	/**
	 * Wraps the base context so the Calligraphy font interceptor set up in onCreate applies to
	 * inflation.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
	/**
	 * Applies the colours, texts and listeners first. On a CASHMATIC kiosk it then enlarges both
	 * option cards to a height of 520 with side margins of 170, and gives their labels a bottom
	 * margin of 20. LayoutParams values are raw pixels, not dp.
	 */
	private void initView() {
		customizzami();
		if(getResources().getString(R.string.kioskType)!=null && getResources().getString(R.string.kioskType).equals("CASHMATIC")){
			View v1 = findViewById(R.id.viewOpt2);
			// The cast needs these views to be direct children of a ConstraintLayout; otherwise it
			// throws ClassCastException.
			ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) v1.getLayoutParams();
			params1.setMarginStart(170);
			params1.setMarginEnd(170);
			params1.height = 520;
			// Setting the params back is what triggers a new layout pass; editing the object in
			// place does not request one.
			v1.setLayoutParams(params1);

			View v2 = findViewById(R.id.viewOpt1);
			ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) v2.getLayoutParams();
			params2.setMarginStart(170);
			params2.setMarginEnd(170);
			params2.height = 520;
			v2.setLayoutParams(params2);

			View v3 = findViewById(R.id.txtOpt1);
			ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) v3.getLayoutParams();
			params3.setMargins(0,0,0,20);
			v3.setLayoutParams(params3);

			View v4 = findViewById(R.id.txtOpt2);
			ConstraintLayout.LayoutParams params4 = (ConstraintLayout.LayoutParams) v4.getLayoutParams();
			params4.setMargins(0,0,0,20);
			v4.setLayoutParams(params4);
		}
	}

	/**
	 * Reclaims the current-screen slot and reapplies immersive mode, which the system can drop
	 * while another screen is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Utility.mem().crt = this;
		FullScreencall();
	}
	/**
	 * The whole setup runs inside one try block. Any exception, such as Color.parseColor rejecting
	 * ColorTabBar, stops the remaining steps and is only logged, so the listeners after that point
	 * stay unattached.
	 */
	private void customizzami() {
		try {

			if (android.os.Build.VERSION.SDK_INT >= 21) {
				Window window = this.getWindow();
				// let the window draw the status bar background:
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// ColorTabBar must be a string Color.parseColor accepts, such as "#RRGGBB";
				// otherwise it throws IllegalArgumentException and execution jumps to the catch.
				window.setStatusBarColor(Color.parseColor(Utility.mem().ColorTabBar));
			}
			((ConstraintLayout) findViewById(R.id.mainConstr)).setBackgroundColor(Color.parseColor(Utility.mem().ColorTabBar));

			((TextView) findViewById(R.id.txtOpt1)).setText(Utility.mem().getLbl("HOAPP"));
			((TextView) findViewById(R.id.txtOpt2)).setText(Utility.mem().getLbl("NONHOAPP"));
			((TextView) findViewById(R.id.txtOpt1)).setTextColor(Color.parseColor(Utility.mem().ColorTabBar));
			((TextView) findViewById(R.id.txtOpt2)).setTextColor(Color.parseColor(Utility.mem().ColorTabBar));
			((TextView) findViewById(R.id.txtQrCode)).setText(Html.fromHtml(Utility.mem().getLbl("INFOQRCODEAPP")));
			((EditText) findViewById(R.id.edtQrCode)).setHint(Utility.mem().getLbl("INFOQRCODEAPPPLACEHOLDER"));
			((TextView) findViewById(R.id.txtTorna)).setText(Utility.mem().getLbl("TORNAINDIETRO"));

			ImageView opt1 = ((ImageView) findViewById(R.id.imgOpt1));
			// The image URL is baseURL, then the folder string from ma's resources, then
			// "/account.jpg". Picasso fetches the image in the background and fills the view when
			// it arrives.
			Log.i("GINGU",Utility.mem().baseURL+ Utility.mem().ma.getResources().getString(
					R.string.folder)+"/account.jpg");
			Picasso.get().load(Utility.mem().baseURL+ Utility.mem().ma.getResources().getString(
					R.string.folder)+"/account.jpg").into(opt1);

			ImageView opt2 = ((ImageView) findViewById(R.id.imgOpt2));
			Log.i("GINGU",Utility.mem().baseURL+ Utility.mem().ma.getResources().getString(
					R.string.folder)+"/noaccount.jpg");
			Picasso.get().load(Utility.mem().baseURL+ Utility.mem().ma.getResources().getString(
					R.string.folder)+"/noaccount.jpg").into(opt2);


			// Both cards share this one white drawable with a corner radius of 40 px, so a change
			// to it shows on both.
			GradientDrawable rectShape = new GradientDrawable();
			rectShape.setCornerRadius(40);
			rectShape.setColor(Color.WHITE);
			View viewOpt1 = ((View) findViewById(R.id.viewOpt1));
			viewOpt1.setBackground(rectShape);
			// The first card switches the screen to QR input. The second card opens the digital
			// menu right away, with no user identified.
			viewOpt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rilevaQRCODE();
				}
			});

			View viewOpt2 = ((View) findViewById(R.id.viewOpt2));
			viewOpt2.setBackground(rectShape);
			viewOpt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utility.mem().ma.apriMenuDigitale();
				}});


			Custom c = new Custom();
			c.setCustomActionBar(getSupportActionBar());


			c.setFontText(((TextView) findViewById(R.id.txtOpt1)),false,40);
			c.setFontText(((TextView) findViewById(R.id.txtOpt2)),false,40);

			c.setFontText(((TextView) findViewById(R.id.txtTorna)),false,30);
			// The field only collects key input that ends with Enter. On API 21 and above,
			// setShowSoftInputOnFocus(false) keeps the on-screen keyboard from appearing when it
			// gains focus.
			EditText e=(EditText)findViewById(R.id.edtQrCode);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				e.setShowSoftInputOnFocus(false);
			}
			else {
				e.setTextIsSelectable(true);
			}


			// Focusing the field now lets key events reach it without a tap.
			e.requestFocus();

			// onKey runs for both the key-down and key-up of Enter. The justCalled guard lets only
			// the first one start a check, and returning true consumes both so no newline is
			// inserted.
			e.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View view, int i, KeyEvent keyEvent) {
					Log.i("GINGU",i+"");
					if(i==KeyEvent.KEYCODE_ENTER){
						if(!justCalled){
							justCalled=true;
							EditText e=(EditText)view;

							String numQrCode = e.getText().toString();



							Log.i("GINGU","ACQUISICOOOO:"+numQrCode);
							// The field is cleared, unfocused and disabled before the request so
							// it accepts no further input; showError enables and focuses it again.
							e.setText("");
							e.clearFocus();
							e.setEnabled(false);
							checkQrCode(numQrCode);

						}
						return true;
					}
					return false;
				}
			});


			((TextView) findViewById(R.id.txtTorna)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Closes this screen and returns to whatever is below it in the back stack.
					finish();
				}
			});
			((TextView) findViewById(R.id.txtTorna)).setPaintFlags(((TextView) findViewById(R.id.txtTorna)).getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);


			// For a SPINWHEEL order the choice step is skipped and the QR field is shown at once.
			if(Utility.mem().currentOrderType.equals("SPINWHEEL")){
				rilevaQRCODE();
			}
			c.initCustomView(this,"KIOSKUTENTE");
		} catch (Exception e) {
			
			Log.i("GINGU", "ERRORE KIOSK UTENTE");
		}

	}
	/**
	 * Enables and focuses the field at once, but justCalled stays true until RIPROVA is tapped, so
	 * any Enter before then is consumed and ignored. The dialog cannot be cancelled, so only that
	 * button closes it.
	 */
	private void showError() {
		EditText e=(EditText)findViewById(R.id.edtQrCode);
		e.setEnabled(true);
		e.requestFocus();
		Custom c = new Custom();
		new MaterialStyledDialog.Builder(KioskUtente.this)

				.setDescription("")
				.setTitle(c.getCustomFont(Utility.mem().getLbl("ERRKIOSKQRCODE"),true))
				.setStyle(Style.HEADER_WITH_TITLE)
				.setHeaderDrawable(c.logoInt)
				.setHeaderScaleType(ImageView.ScaleType.FIT_CENTER)
				.setHeaderColor(R.color.red)
				.withDarkerOverlay(true)
				.setCancelable(false)
				.setPositiveText(c.getCustomFont(Utility.mem().getLbl("RIPROVA"),true))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						justCalled=false;
						dialog.dismiss();

					}
				})
				.show();

	}
	/**
	 * Posts the full scanned text as tokenString, together with IDLocation, to urlService with
	 * action=checkQrCode. A reply goes to checkVaiAvanti with the token; a failure dismisses the
	 * progress dialog and shows the error. The connectivity check only shows a message, and the
	 * request is still sent afterwards.
	 */
	private void vaiAlCheckTokenPoket(final String token,String IDLocation,String numQrCode) {
		dialogGeneral = Utility.createProgressDialog(this);

		Log.i("GINGU", "CHECKPOKET:"+IDLocation);

		if (! Utility.hasConnectivity( Utility.mem().ma,  true))
        {
             Utility.mem().showMSG( Utility.mem().getLbl("Connessione assente"),  Utility.mem().getLbl("DESCRNOCONN"));
         }
		    // Uses port 80 for http and 443 for https.
		    AsyncHttpClient client = new AsyncHttpClient(false,80,443);
	        RequestParams params = new RequestParams();
	        params.add("tokenString",numQrCode);
	        params.add("IDLocation",IDLocation);
	

	        client.post( Utility.mem().urlService+"?action=checkQrCode&IDLang="+ Utility.mem().lang, params, new TextHttpResponseHandler() {
	
	        	@Override
	            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String arg2) {
	        		
	        		Log.i("GINGU", "RESULT QRCODE POKET:"+ arg2+ Utility.mem().urlService);
	        		
	        		checkVaiAvanti(arg2,token);

	        	}
	

	
	        	@Override
	            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String arg2,Throwable arg3) {
	        		
	        		Log.i("GINGU", "ERROR");
	        		dialogGeneral.dismiss();
	        		showError();
	
	        	}
	        });
		

	}
	
	/**
	 * Sends the same request as vaiAlCheckTokenPoket. numQrCode is what the server receives, while
	 * token is only passed on to checkVaiAvanti; in the module paths the two are the same string.
	 */
	private void vaiAlCheckToken(final String token,String IDLocation,String numQrCode) {
		dialogGeneral = Utility.createProgressDialog(this);

		if (! Utility.hasConnectivity( Utility.mem().ma,  true))
        {
             Utility.mem().showMSG( Utility.mem().getLbl("Connessione assente"),  Utility.mem().getLbl("DESCRNOCONN"));
         }
		    AsyncHttpClient client = new AsyncHttpClient(false,80,443);
	        RequestParams params = new RequestParams();
	        params.add("tokenString",numQrCode);
	        params.add("IDLocation",IDLocation);
	

	        client.post( Utility.mem().urlService+"?action=checkQrCode&IDLang="+ Utility.mem().lang, params, new TextHttpResponseHandler() {
	
	        	@Override
	            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String arg2) {
	        		
	        		Log.i("GINGU", "RESULT QRCODE:"+ arg2+ Utility.mem().urlService);
	        		
	        		checkVaiAvanti(arg2,token);

	        	}
	

	
	        	@Override
	            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String arg2,Throwable arg3) {
	        		
	        		Log.i("GINGU", "ERROR");
	        		dialogGeneral.dismiss();
	        		showError();
	
	        	}
	        });
		

	}

	/**
	 * With SCLOBYQRCODE or POKET enabled, the whole text is both the token and the value sent.
	 * Otherwise the text must read token_location with a location equal to Utility.mem().location.
	 * For example, with location "7", "AB12_7" gives token "AB12", while "AB12" or "AB12_8" shows
	 * the error. Text after a second underscore is ignored, and StringTokenizer skips empty parts,
	 * so "_7" becomes token "7" with no location and fails.
	 */
	public void checkQrCode(String numQrCode){
		Log.i("GINGU", "CHIAMO QRCODE:"+numQrCode);
		if(CityGram.getModulo("SCLOBYQRCODE")){
			Log.i("GINGU", "CHIAMO QRCODE SCLOBY:"+numQrCode);
			vaiAlCheckToken(numQrCode,Utility.mem().location,numQrCode);
		}else if( CityGram.getModulo("POKET")){
			vaiAlCheckTokenPoket(numQrCode,Utility.mem().location,numQrCode);
		}else {
			StringTokenizer st=new StringTokenizer(numQrCode, "_");
			if (!st.hasMoreTokens()) {
				showError();
				return;
			}
			String token=st.nextToken();
			if (!st.hasMoreTokens()) {
				showError();
				return;
			}
			String location=st.nextToken();
			if (!location.equals(Utility.mem().location)) {
				showError();
				return;
			}

			vaiAlCheckToken(token,location,numQrCode);
		}
	}
	/**
	 * Dismisses the progress dialog first, then scans the reply array in order. The first element
	 * with res "OK" fills the user and returns. An element with any other res shows the error and
	 * returns. An element that throws while being read is logged, and the loop moves on to the
	 * next one.
	 */
	public void checkVaiAvanti(String arg2,String tokenString) {
		dialogGeneral.dismiss();
		try {
			// If the reply is not a JSON array, the progress dialog is already gone and the error
			// dialog is shown.
			JSONArray jArray = new JSONArray(arg2);
			for(int i=0;i<jArray.length();i++) {
				try{
					if(jArray.getJSONObject(i).getString("res").equals("OK")){
						Utility.mem().u = new User();
						Utility.mem().u.id = jArray.getJSONObject(i).getString("id");
						Utility.mem().u.nome = jArray.getJSONObject(i).getString("nome");
						// coins arrives as a string; text that is not a number throws
						// NumberFormatException, which the inner catch logs before moving on to
						// the next element.
						Utility.mem().u.coins=Float.parseFloat( jArray.getJSONObject(i).getString("coins"));
						Utility.mem().u.token =  jArray.getJSONObject(i).getString("token");

						Utility.mem().nomeUtenteKiosk = jArray.getJSONObject(i).getString("nome");
						Utility.mem().tokenUtenteKiosk = jArray.getJSONObject(i).getString("token");
						Log.i("GINGU", "TOKEN QUI RICEVUTO");
						

						// The spin wheel path builds the user again but keeps the scanned
						// tokenString instead of the server's token. It starts SpinWheelActivity
						// without finishing, so this screen stays underneath.
						if(Utility.mem().currentOrderType.equals("SPINWHEEL")) {
							Utility.mem().u = new User();
							Utility.mem().u.id = jArray.getJSONObject(i).getString("id");
							Utility.mem().u.nome = jArray.getJSONObject(i).getString("nome");
							Utility.mem().u.coins = Float.parseFloat(jArray.getJSONObject(i).getString("coins"));

							Utility.mem().u.token = tokenString;
							startActivity(new Intent(getApplicationContext(), SpinWheelActivity.class));
							return;
						}

						// The POKET path builds the user again with the server's values and starts
						// loadBowl, which does not block; the dialog below can appear before the
						// counts arrive.
						if(CityGram.getModulo("POKET")) {
							Utility.mem().u = new User();
							Utility.mem().u.id = jArray.getJSONObject(i).getString("id");
							Utility.mem().u.nome = jArray.getJSONObject(i).getString("nome");
							Utility.mem().u.coins = Float.parseFloat(jArray.getJSONObject(i).getString("coins"));
							Utility.mem().u.token = jArray.getJSONObject(i).getString("token");

							loadBowl();
						}
						// The default welcome dialog appears only when initScreenKiosk returns an
						// empty string for MSGAFTERQRCODE; any other result skips it and the
						// method returns.
						Custom cst=new Custom();
						String msg=cst.initScreenKiosk(null,"MSGAFTERQRCODE",KioskUtente.this);
						if(msg.equals("")) {
							new MaterialStyledDialog.Builder(KioskUtente.this)
									.setDescription(cst.getCustomFont(Utility.mem().getLbl("TITLEBENVENUTOKIOSK"), false))
									.setTitle(cst.getCustomFont(Utility.mem().getLbl("Benvenuto ") + jArray.getJSONObject(i).getString("nome"),true))
									.setStyle(Style.HEADER_WITH_ICON)
									.setIcon(cst.logoInt)
									.setHeaderColor(R.color.white)
									.withDarkerOverlay(true)
									.setCancelable(false)
									.setPositiveText(cst.getCustomFont(Utility.mem().getLbl("VAI AVANTI"),true))
									.onPositive(new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
											dialog.dismiss();

											// After the welcome, an empty AFTERUTENTEQRCODE result
											// opens the digital menu. The screen finishes in
											// either case.
											Custom cst=new Custom();
											String msg=cst.initScreenKiosk(null,"AFTERUTENTEQRCODE",KioskUtente.this);
											if(msg.equals("")) {
												Utility.mem().ma.apriMenuDigitale();
											}
											finish();


										}
									})
									.show();
						}
						// Returning here keeps a successful element from falling through to the
						// showError after the loop.
						return;


					}else{
						showError();
						return;
					}


				}catch(Exception e){
					Log.i("CITYPIZZA checkVaiAvanti","Error parse data"+e.getMessage()+"  "+e.getStackTrace());
				}

			}
			// Reached only when the array is empty or every element threw while being read.
			showError();


		}
		 catch (Exception e) {
			showError();
			Log.i("ERRORE JsonARRAY", e.getMessage());
		}

	}
	/**
	 * Runs only when a logged user exists and the token is not empty. It posts the token to
	 * getUserByIdPoket and expects a reply shaped like
	 * {"res":{"prizesCount":2,"loyaltyPoints":15}}, which sets numPremi to 2 and numCiotole to 15
	 * in Custom.mem(). Network and parse failures are only logged and leave the previous counts as
	 * they were.
	 */
	private void loadBowl(){
		Log.i("GINUG","qui3.0");
		if (Utility.mem().getUserLogged(this) != null && (!Utility.mem().u.token.equals("")) ) {
			Log.i("GINUG","qui3.1");
			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
			RequestParams params = new RequestParams();
			params.add("token", Utility.mem().u.token);
			Log.i("GINGU","TOKEN IMPOSTATO");
			Log.i("GINUG","qui3.2");
			client.post( Utility.mem().urlService + "?action=getUserByIdPoket&IDLocation=" + Utility.mem().location + "&IDLang=" + Utility.mem().lang, params, new TextHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String arg2) {

					Log.i("GINGU", "RESULT load BOWL :" + arg2 + Utility.mem().urlService);


					try {
						Log.i("GINUG","qui3.3");
						JSONObject res=new JSONObject(arg2).getJSONObject("res");

						int numPremi=res.getInt("prizesCount");
						int ciotole=res.getInt("loyaltyPoints");

						Custom.mem().numCiotole=ciotole;
						Custom.mem().numPremi=numPremi;


					} catch (JSONException e) {
						Log.i("GINGU","NOTIFICAITON 6");
						Log.i("GINGU","ERRORE EX MESSGAGE:"+e.getMessage());
					}
				}
				@Override
				public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String arg2, Throwable arg3) {
						Log.i("GINGU","ERROR");

				}
			});

		}

	}
	/**
	 * Shows the arrow, the field and the instructions, and hides both cards with their labels and
	 * images. INVISIBLE keeps their layout space, so the shown views stay in place; the only way
	 * out is txtTorna, which finishes the screen.
	 */
	private void rilevaQRCODE() {
		findViewById(R.id.imgArrow).setVisibility(View.VISIBLE);
		findViewById(R.id.edtQrCode).setVisibility(View.VISIBLE);
		findViewById(R.id.txtQrCode).setVisibility(View.VISIBLE);
		findViewById(R.id.txtOpt1).setVisibility(View.INVISIBLE);
		findViewById(R.id.txtOpt2).setVisibility(View.INVISIBLE);
		findViewById(R.id.viewOpt1).setVisibility(View.INVISIBLE);
		findViewById(R.id.viewOpt2).setVisibility(View.INVISIBLE);

		findViewById(R.id.imgOpt1).setVisibility(View.INVISIBLE);
		findViewById(R.id.imgOpt2).setVisibility(View.INVISIBLE);
	}
}
