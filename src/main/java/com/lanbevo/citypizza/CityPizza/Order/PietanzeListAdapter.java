/*
 * Builds one menu row per Pietanza for a list view, filling it from the item and from the shared
 * state returned by Utility.mem(). Each getView call inflates the row layout and sets the section
 * header, description, price, cover image, cart quantity, popup text and discount or sold-out
 * badge, in that order, so later steps can override earlier ones. The kioskMode and kioskType
 * string resources change sizes, visibility and how images load. Tapping the description, price or
 * image opens PietanzaDetailActivity with the item, and tapping the allergen label opens
 * ListaAllergeniActivity.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.lanbevo.citypizza.CityPizza.Allergeni.ListaAllergeniActivity;
import com.lanbevo.citypizza.CityPizza.Core.RoundedTransformation;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PietanzeListAdapter extends ArrayAdapter<Pietanza>{
	
	/**
	 * Layout resource id, given to the ArrayAdapter superclass and inflated again for every row in
	 * getView.
	 */
	int crtLayout = 0;
	

	/**
	 * Section headers are drawn only when this equals the empty string.
	 */
	String navType;

	/**
	 * The same list handed to the superclass; getView reads it by position, and also reads the
	 * previous item to decide where a section starts.
	 */
	private List<Pietanza> items;
	private Context context;
	private int wCol;
	

	public PietanzeListAdapter(Context context, List<Pietanza> items, int wCol, int crtLayout, String navType) {
		super(context, crtLayout, items);
		this.crtLayout = crtLayout;
		this.items = items;
		this.context = context;
		this.wCol = wCol;
		this.navType = navType;
	}


	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh row from crtLayout, so no view state carries over from an
		// earlier item.
		convertView = inflater.inflate(crtLayout, parent, false);
		
		// Any exception in the filling steps is caught at the end, and the row is returned as
		// filled up to that point.
		try {

			final Pietanza pietanza = this.items.get(position);

			Custom crt = new Custom();

			// The allergen label may be absent from the layout, so it is null-checked, and a
			// failure here is logged without stopping the rest of the row.
			try {
				TextView allergeni = (TextView) convertView.findViewById(R.id.vediAllergeniPL);
				if (allergeni != null) {
					allergeni.setBackgroundColor(Color.WHITE);
					crt.setFontText(allergeni,false,12);
					allergeni.setPaintFlags(allergeni.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					allergeni.setText(Utility.mem().getLbl("VEDIALLERGENI"));
					allergeni.setGravity(Gravity.CENTER);
					allergeni.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							updateAllergeni(pietanza);
						}
					});

					// INVISIBLE rather than GONE keeps the label's space, so rows with and without
					// allergens stay aligned.
					if(pietanza.allergeni != null && !pietanza.allergeni.isEmpty()) {
						allergeni.setVisibility(View.VISIBLE);
					}else{
						allergeni.setVisibility(View.INVISIBLE);
					}
				}
			}catch(Exception e2){
				Log.i("GINGU","Allergeni non presente",e2);
			}

			TextView lblSezione = (TextView) convertView.findViewById(R.id.txtSezione);
			// A header starts at the first row or wherever sezione changes from the previous item;
			// for sezione A, A, B, rows 0 and 2 get a header showing serviceName and row 1 does
			// not.
			if((position==0 || !items.get(position-1).sezione.equals(pietanza.sezione)) && navType.equals("")) {
				Log.i("GINGU","POSITION:"+position);
				ViewGroup.LayoutParams params = lblSezione.getLayoutParams();
				params.height = crt.getSectionHeight();
				lblSezione.setLayoutParams(params);
				lblSezione.setText(pietanza.serviceName);
				lblSezione.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				lblSezione.getLayoutParams().height = crt.getSectionHeight();
				lblSezione.setPadding(20, 0, 0, 5); //LEFT TOP RIGHT BOTTOM
				crt.colorSection(lblSezione);
				crt.setFontSection(lblSezione);
			}else{ // no section title for this item
				// In kiosk mode any value other than "0" gives rows without a header an empty
				// label of the same height, keeping rows aligned; otherwise the label's height is
				// set to 0.
				if(Utility.mem().ma.getResources().getString(R.string.kioskMode) != null && !Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("0")) {
					ViewGroup.LayoutParams params = lblSezione.getLayoutParams();
					params.height = crt.getSectionHeight();
					lblSezione.setLayoutParams(params);
					lblSezione.setText("");
					lblSezione.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
					lblSezione.getLayoutParams().height = crt.getSectionHeight();
					lblSezione.setPadding(20, 0, 0, 5); //LEFT TOP RIGHT BOTTOM
					crt.colorSection(lblSezione);
					crt.setFontSection(lblSezione);
				}else{
					ViewGroup.LayoutParams params = lblSezione.getLayoutParams();
					params.height = 0;
					lblSezione.setLayoutParams(params);
				}
			}

			// Kiosk mode "1" clears the header's background colour for every row, whether or not
			// it shows a title.
			if(Utility.mem().ma.getResources().getString(R.string.kioskMode) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")){
				lblSezione.setBackgroundColor(Color.parseColor("#00000000"));
			}

			TextView lblTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			TextView lblDescrizione = (TextView) convertView.findViewById(R.id.lblDescr);

			// PrioritaDesc "1" prefers subtitle and falls back to summary; any other value prefers
			// summary and falls back to subtitle. For example, PrioritaDesc "0" with an empty
			// summary shows the subtitle.
			if(pietanza.PrioritaDesc.equals("1")) {
				if(!pietanza.subtitle.equals("")){
					lblDescrizione.setText(pietanza.subtitle);
				}else {
					lblDescrizione.setText(pietanza.summary);
				}
			}else if(!pietanza.summary.equals("")) {

					lblDescrizione.setText(pietanza.summary);

			}else{
			lblDescrizione.setText(pietanza.subtitle);
			}

			Log.i("DESCRIZIONE FIL",lblDescrizione.getText().toString());

			// The whole item goes to the detail screen as an extra under this key; the price and
			// image listeners below do the same.
			lblDescrizione.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PietanzaDetailActivity.class);
					intent.putExtra("android.intent.extra.alarm.MESSAGE", pietanza);
					context.startActivity(intent);
				}
			});

			TextView txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);

			// A discount shows the struck-through full price followed by the price in red. For
			// example, FullPrice 10, price 8 and UnitMisPrezzo "kg" show the formatted 10 struck
			// out, then the formatted 8 followed by "/kg".
			if(pietanza.FullPrice > pietanza.price )  {
				// UnitMisPrezzo "N" means no unit suffix; the NFORMAT label is appended instead,
				// unless it is empty or equals the literal text "NFORMAT".
				if(pietanza.UnitMisPrezzo.equals("N")) {
					if(Utility.mem().getLbl("NFORMAT").equals("") || Utility.mem().getLbl("NFORMAT").equals("NFORMAT")){
						txtPrice.setText(Html.fromHtml("<strike>"+Utility.getPriceFormat(pietanza.FullPrice)+"</strike> <font color='red'>"+Utility.getPriceFormat(pietanza.price)+"</font>"));
					}else{
						txtPrice.setText(Html.fromHtml("<strike>"+Utility.getPriceFormat(pietanza.FullPrice)+"</strike> <font color='red'>"+Utility.getPriceFormat(pietanza.price)+ Utility.mem().getLbl("NFORMAT") +"</font>"));
					}
				}else{
					txtPrice.setText(Html.fromHtml("<strike>"+Utility.getPriceFormat(pietanza.FullPrice)+"</strike> <font color='red'>"+Utility.getPriceFormat(pietanza.price)+"/"+pietanza.UnitMisPrezzo+"</font>"));
				}
			}else {
				// Without a discount, the same suffix rules apply to the plain price text.
				if (!pietanza.UnitMisPrezzo.equals("N")) {
					txtPrice.setText(Utility.getPriceFormat(pietanza.price) + "/" + pietanza.UnitMisPrezzo);
				} else {
					if(Utility.mem().getLbl("NFORMAT").equals("") || Utility.mem().getLbl("NFORMAT").equals("NFORMAT")) {
						txtPrice.setText(Utility.getPriceFormat(pietanza.price));
					}else{
						txtPrice.setText(Utility.getPriceFormat(pietanza.price) + Utility.mem().getLbl("NFORMAT"));
					}
				}
			}

			txtPrice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PietanzaDetailActivity.class);
					intent.putExtra("android.intent.extra.alarm.MESSAGE", pietanza);
					context.startActivity(intent);
				}
			});

			ImageView coverImg = (ImageView) convertView.findViewById(R.id.imgCoverSez);
			ViewGroup.LayoutParams layoutParams = coverImg.getLayoutParams();
			// The scale type depends only on whether feb equals "F".
			if(pietanza.feb.equals("F"))
				coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			else
				coverImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

			Log.i("GINGU IMG",pietanza.img);

			// The alpha is reset to 1 here and lowered to 0.30 further down for sold-out items.
			coverImg.setAlpha(1F);
			// With no image, the image view is narrowed to 5 and hidden, leaving the text most of
			// the row.
			if(pietanza.img.equals("")){
				layoutParams.width = 5;
				coverImg.setVisibility(View.INVISIBLE);
			}else{
				Log.i("GINGU","ROUNDO:"+pietanza.img);
				coverImg.setVisibility(View.VISIBLE);
				layoutParams.width = 340;

				// A relative path is prefixed with baseURLimage; any value containing "http" is
				// used as given.
				String imgUrl = Utility.mem().baseURLimage + pietanza.img;
				if(pietanza.img.contains("http")){
					imgUrl = pietanza.img;
				}

				// kiosk mode loads a resized image, otherwise a rounded cover
				if (Utility.mem().ma.getResources().getString(R.string.kioskMode) != null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {

					// Kiosk layouts other than AXON fix both the description and the image height
					// at 340.
					if(!(Utility.mem().ma.getResources().getString(R.string.kioskType) != null && Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON"))){
						ViewGroup.LayoutParams layoutParams2 = lblDescrizione.getLayoutParams();
						layoutParams2.height = 340;
						lblDescrizione.setLayoutParams(layoutParams2);
						layoutParams.height = 340;
					}

					try {
						Log.i("GINGU","LOADDDD: "+imgUrl);
						try {
							// When the layout has an imgCover view, the full image loads there;
							// otherwise coverImg gets a 340x300 resize, cropped or fitted
							// according to feb.
							ImageView imgCoverSez = convertView.findViewById(R.id.imgCover);
							if (imgCoverSez != null) {
								Picasso.get().load(imgUrl)
										.into(imgCoverSez);
							} else {
								if (pietanza.feb.equals("F"))
									Picasso.get().load(imgUrl).resize(340, 300).centerCrop().into(coverImg);
								else
									Picasso.get().load(imgUrl).resize(340, 300).centerInside().into(coverImg);
							}
						} catch (Exception e) {
							Log.i("GINGU","Load image failed");
						}
					} catch (Exception e) {
						Log.i("GINGU","ERROR IMG:"+e.getMessage());
					}
				}else{
					try {
						ImageView imgCoverSez = convertView.findViewById(R.id.imgCover);
						if (imgCoverSez != null) {
							Picasso.get().load(imgUrl)
									.into(imgCoverSez);
						} else {
							// Outside kiosk mode, the image in coverImg is drawn through
							// RoundedTransformation.
							Picasso.get().load(imgUrl).transform(new RoundedTransformation(10, 4)).into(coverImg);
						}
					}catch(Exception e){
						Log.i("GINGU","ERROR IMG:"+e.getMessage());
					}
				}
			}
			// Applied after every branch has set the width, and the height in kiosk mode, so one
			// call covers all cases.
			coverImg.setLayoutParams(layoutParams);

			coverImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PietanzaDetailActivity.class);
					intent.putExtra("android.intent.extra.alarm.MESSAGE", pietanza);
					context.startActivity(intent);
				}
			});
			
			//Select Pietanza
			View imgSelected = convertView.findViewById(R.id.viewSelected);
			
			// The current order's quantity for this item code marks the row; quantity 2 of
			// "Margherita" titles it "Margherita x 2", plus UnitMisQta when that is not "N", in
			// ColorCart.
			int quantPietanza = Utility.mem().ordine.quantPietanza(pietanza.code);
			if(quantPietanza > 0) {
					boolean kioskModeAxon = false;
					if(Utility.mem().ma.getResources().getString(R.string.kioskType) != null && Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON")) kioskModeAxon = true;

					if(kioskModeAxon) {
						imgSelected.setVisibility(View.INVISIBLE);
					}else{
						imgSelected.setVisibility(View.VISIBLE);
					}
					if(pietanza.UnitMisQta.equals("N"))
							lblTitle.setText(pietanza.value + " x " + quantPietanza);
					else
							lblTitle.setText(pietanza.value + " x " + quantPietanza + " " + pietanza.UnitMisQta);
					lblTitle.setTextColor(Color.parseColor(Utility.mem().ColorCart));
					// The selection marker's background is tinted with the cart colour by
					// multiplying it.
					imgSelected.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorCart), PorterDuff.Mode.MULTIPLY);
					
			}else{
					imgSelected.setVisibility(View.INVISIBLE);
					lblTitle.setText(pietanza.value);
					lblTitle.setTextColor(Color.parseColor(Utility.mem().ColorText));
			}
			
			// With an empty pop value, the pop label is hidden only on AXON kiosks; otherwise it
			// shows the text in the pop colour.
			if(pietanza.pop.equals("")) {
				if(Utility.mem().ma.getString(R.string.kioskType) != null && Utility.mem().ma.getString(R.string.kioskType).equals("AXON"))
					((TextView) convertView.findViewById(R.id.txtPop)).setVisibility(View.GONE);
			} else {
				TextView txtPop = (TextView) convertView.findViewById(R.id.txtPop);
				txtPop.setText(pietanza.pop);
				crt.setFontText(txtPop,false,20);
				Resources res = Utility.mem().ma.getResources();
				int color = res.getColor(R.color.pop);
				txtPop.setTextColor(color);
			}
			
			TextView lblScont = (TextView) convertView.findViewById(R.id.txtScontistica);
			lblScont.setBackgroundColor(Color.parseColor("#FF0000"));
			lblScont.setTextSize(16);

			// The badge shows the discount rounded by %.0f; Scontistica 15.4 displays as "-15%",
			// and the second setText replaces the first.
			if(pietanza.Scontistica > 0){
				lblScont.setText("-"+pietanza.Scontistica+"%");
				lblScont.setText("-" + String.format("%.0f",pietanza.Scontistica) + "%");
				lblScont.setVisibility(View.VISIBLE);
				lblScont.bringToFront();
			}else{
				lblScont.setVisibility(View.INVISIBLE);
			}
			
			// The price is hidden only when both prices are zero or negative.
			if(pietanza.FullPrice <= 0 && pietanza.price <= 0 ){
				txtPrice.setVisibility( View.INVISIBLE );
			}

				txtPrice.setTextColor(Color.parseColor(Utility.mem().ColorPrice));



			// On AXON kiosks a non-empty summary overrides the description chosen earlier.
			if(Utility.mem().ma.getResources().getString(R.string.kioskType) != null && Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON")){
				if(!pietanza.summary.equals(""))
					lblDescrizione.setText(pietanza.summary);
			}

			// Composite products replace any price text set above with a label, so this must stay
			// after the price formatting.
			if(pietanza.TipoProdotto.equals("C")){
				txtPrice.setText(Utility.mem().getLbl("PRODOTTOCOMPOSTO"));
			}

			crt.setFontText(lblTitle,true,22);
			crt.setFontText(lblDescrizione,false,18);
			crt.setStyle(lblDescrizione,"DESCRIZIONEPRODOTTO");
			crt.setFontTextLeaveColor(txtPrice,true,18);
			crt.setFontText(lblScont,true,16);
			lblScont.setTextColor(Color.parseColor("#FFFFFF"));

			// Placed after the discount logic so that sold-out takes over the badge, fades the
			// image and hides the price.
			if(pietanza.esaurito.equals("1")){
				lblScont.setVisibility(View.VISIBLE);
				lblScont.setBackgroundColor(Color.parseColor("#999999"));
				lblScont.setText(Utility.mem().getLbl("Sold out"));
				lblScont.setTextSize(14);
				coverImg.setAlpha(0.30f);
				txtPrice.setVisibility( View.INVISIBLE );
			}

			if(Utility.mem().ma.getResources().getString(R.string.kioskType) != null && Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON")){
				// On AXON kiosks, titles over 70 characters are cut to 70 plus "..."; since this
				// runs after the quantity step, a long title also loses its quantity suffix.
				if(pietanza.value.length() > 70) lblTitle.setText(pietanza.value.substring(0,70) + "...");
			}

			convertView.refreshDrawableState();


			// Runs last, once every view in the row has been filled.
			crt.initScreenKiosk(convertView, "ITEMMENU", Utility.mem().ma);
			
		} catch (Exception ex){
			Log.i("GINGU","ERROR pietanze list adapter:"+ex.getMessage(),ex);
		}
		
		return convertView;
	}

	/**
	 * Opens the allergen list for the item, passed under the "Pietanza" key and started from the
	 * adapter's context.
	 */
	private void updateAllergeni(Pietanza pietanza){
		Intent intent = new Intent(FacebookSdk.getApplicationContext(),ListaAllergeniActivity.class);
		intent.putExtra("Pietanza",pietanza);
		context.startActivity(intent);
	}
	
}
