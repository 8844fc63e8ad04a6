/*
 * Renders each FilterItem as a checkable row and turns taps into filter state shared through
 * Utility.mem().ma. In that state, typeOrder holds the id of the selected ORDINAPER item and
 * filtriAgg collects the selected SELEZIONATIPO items. getView inflates a new row on each call and
 * shows a section header only where the item type changes from the previous item. It also stores
 * the row's CheckedTextView in the item's el field and restores the checked look from the shared
 * state. The click handler uses those el references to clear the sort rows already built before it
 * toggles the tapped row. setActiveOrNot and resize supply the checked and unchecked styling.
 */
package com.lanbevo.citypizza.CityPizza.Aggregatore.Lista;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.FilterItem;
import com.lanbevo.citypizza.CityPizza.R;

import java.util.List;

public class FiltriAggAdapter extends ArrayAdapter<FilterItem>{

    int crtLayout;
    private List<FilterItem> items;
    private Context context;
    private int wCol;
    private FilterAggActivity act;

    public FiltriAggAdapter(Context context, List<FilterItem> items, int wCol, int crtLayout, FilterAggActivity act) {
        super(context, crtLayout, items);
        this.crtLayout = crtLayout;
        this.items = items;
        this.context = context;
        this.wCol = wCol;
        this.act = act;

    }

    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = mInflater.inflate(crtLayout, parent, false);

        final FilterItem news = items.get(position);
        TextView txtNomeSezione = (TextView) rowView.findViewById(R.id.txtNomeSezione);
        final CheckedTextView txtNome = (CheckedTextView) rowView.findViewById(R.id.txtNomeIngrediente);
        rowView.setTag(position);
        // Storing the row's check view on the item lets the click handler reach rows other than
        // the tapped one. Items whose rows were never built keep a null el, and the handler skips
        // them.
        news.el = txtNome;

        Custom cc = new Custom();
        Boolean newSez = true;
        // A row hides its header, by setting its height to 0, when the item above it has the same
        // type.
        if(position != 0){

            FilterItem prevNews = items.get(position - 1);
            if(prevNews.type.equals(news.type)){
                // Nasconddo Sezione
                ViewGroup.LayoutParams lp = txtNomeSezione.getLayoutParams();
                lp.height = 0; //this is in pixels
                txtNomeSezione.setLayoutParams(lp);
                newSez = false;
            }

        }

       // The first item, and any item whose type differs from the previous one, gets a 75-pixel
       // header labelled with its translated type. For example, types ORDINAPER, ORDINAPER,
       // SELEZIONATIPO show headers on rows 0 and 2 only.
       if(newSez){
            ViewGroup.LayoutParams lp = txtNomeSezione.getLayoutParams();
            lp.height = 75; //this is in pixels
            txtNomeSezione.setLayoutParams(lp);
            txtNomeSezione.setText(cc.getCustomFont(Utility.mem().getLbl(news.type),true));
        }

        Log.i("GINGU",news.value);
        txtNome.setText(cc.getCustomFont(Utility.mem().getLbl(news.value),true));


        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){

                final CheckedTextView parent = (CheckedTextView) view.findViewById(R.id.txtNomeIngrediente);
                // The position comes from the tag set above, so the handler does not depend on the
                // captured getView argument.
                final int position = Integer.parseInt(view.getTag().toString());
                final FilterItem item = items.get(position);
                // Read before the loop below, because that loop unchecks every built sort row,
                // including this one.
                final boolean wasChecked = parent.isChecked();
                // Sort options act like radio buttons that can also be switched off. With "random"
                // selected, tapping "distance" clears both and empty typeOrder, then checks
                // "distance" and stores its id. Tapping "distance" again leaves nothing selected.
                if(item.type.equals("ORDINAPER")){
                    // Setting ultimo inattivo
                    for (int i  = 0; i < items.size(); i++) {

                        if(items.get(i).type.equals("ORDINAPER")&& items.get(i).el != null){
                            setActiveOrNot((CheckedTextView) items.get(i).el,false);
                            Utility.mem().ma.typeOrder = "";
                        }
                    }

                }
                if(wasChecked){
                    parent.setChecked(false);
                    setActiveOrNot(parent,false);
                    if(item.type.equals("ORDINAPER")){
                        Utility.mem().ma.typeOrder = "";
                    }else
                    if(item.type.equals("SELEZIONATIPO")){
                        // This local list is the shared filtriAgg, and inside this block it
                        // shadows the adapter's items field.
                        List<FilterItem> items = Utility.mem().ma.filtriAgg;
                        for (int i = 0; i < items.size(); i++) {
                            if(items.get(i).id.equals(item.id)) {
                                // Removes the shared entries whose id matches the tapped item, so
                                // the comparison is by id and not by object identity.
                                Utility.mem().ma.filtriAgg.remove(items.get(i));
                            }
                        }
                    }

                }else{
                    parent.setChecked(true);
                    setActiveOrNot(parent,true);
                    if(item.type.equals("ORDINAPER")) {
                        Utility.mem().ma.typeOrder = item.id;
                    }else if(item.type.equals("SELEZIONATIPO")){
                        Utility.mem().ma.filtriAgg.add(item);
                    }

                }

            }
        });

        // Restores the checked look from the shared state, so a row rebuilt on scroll or reopened
        // later shows the earlier selection.
        if(news.type.equals("ORDINAPER")){
            if(news.id.equals(Utility.mem().ma.typeOrder)){
                setActiveOrNot(txtNome,true);
            }
        }else if(news.type.equals("SELEZIONATIPO")){
            for (int i = 0; i < Utility.mem().ma.filtriAgg.size(); i++) {
                if(news.id.equals(Utility.mem().ma.filtriAgg.get(i).id)){
                    setActiveOrNot(txtNome,true);
                }
            }
        }

        return rowView;

    }

    /**
     * Checks the view and colors its text with ColorCart and a 12 dp tinted check mark, or
     * unchecks it and removes the mark, going back to ColorText.
     */
    private void setActiveOrNot(CheckedTextView txt, Boolean active){
        if(active){
            txt.setChecked(true);
            txt.setTextColor(Color.parseColor(Utility.mem().ColorCart));
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ingsel);
            // The tint here is set again by resize on the new drawable it builds, because that
            // drawable does not carry this filter.
            drawable.setColorFilter(Color.parseColor(Utility.mem().ColorCart), PorterDuff.Mode.SRC_ATOP);
            txt.setCheckMarkDrawable(resize(drawable));
        }else{
            txt.setChecked(false);
            txt.setCheckMarkDrawable(null);
            txt.setTextColor(Color.parseColor(Utility.mem().ColorText));
        }


    }
    /**
     * Returns the height the text would need when wrapped to at most the screen width, with no
     * limit on height.
     */
    public static int getHeight(TextView textView) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth(textView.getContext()), View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredHeight();
    }

    /**
     * Uses the width of the default display, not the width of the parent view.
     */
    public static int screenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();


    }



    /**
     * Expects a BitmapDrawable, because the cast throws for any other drawable type. It scales the
     * bitmap to a square of 12 dp in pixels without bilinear filtering.
     */
    private Drawable resize(Drawable image) {
        int size = (int) Utility.convertDpToPixel(12, context);
        Bitmap b=((BitmapDrawable)image).getBitmap();
        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, size, size, false);

        Drawable dr2 = new BitmapDrawable(context.getResources(), bitmapResized);
        dr2.setColorFilter(Color.parseColor(Utility.mem().ColorCart), PorterDuff.Mode.SRC_ATOP);

        return dr2;
    }
}
