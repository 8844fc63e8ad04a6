/*
 * Binds News objects to news list rows. Each getView call inflates a new row from the layout given
 * to the constructor, then fills the title, a shortened text and an optional cover image, and
 * applies fonts through Custom.
 */
package com.lanbevo.citypizza.CityPizza.News;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.News;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<News> {

    int crtLayout;
    private List<News> items;
    private Context context;
    private int wCol;


    /**
     * items must be the list also passed to super, because getView reads this field while
     * ArrayAdapter counts rows from the list it was given.
     */
    public NewsAdapter(Context context, List<News> items, int wColumn, int resource) {
        super(context, resource, items);
        this.crtLayout     = resource;
        this.items         = items;
        this.context       = context;
        this.wCol          = wColumn;
    }



    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        //Instanziamo la vista
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(this.crtLayout, parent,false);

        //Definiamo la news sulla base della posizione
        News news   = this.items.get(position);

        //Recuperiamo informazioni componenti
        TextView titolo   = view.findViewById(R.id.txtTitle);
        titolo.setText(news.titolo);

        TextView testo   = view.findViewById(R.id.txtDescr);
        Log.i("GINGU", "SIZZZZE:" + news.testo.length());
        // Texts over 200 characters are cut to their first 160 plus "...", so 250 characters show
        // as 163. Texts of 200 or fewer, e.g. 180, show unchanged.
        if(news.testo.length()>200){
            testo.setText(news.testo.substring(0,160) + "...");
        }else{
            testo.setText(news.testo);
        }




        //Recuperiamo informazioni componenti
        ImageView imgCover = view.findViewById(R.id.imgCover);
        // An empty img hides the cover with GONE so the row collapses; otherwise the image loads
        // from baseURLimage plus the relative img path.
        if(!news.img.equals("")){
            Picasso.get().load(Utility.mem().baseURLimage + news.img).into(imgCover);
            imgCover.setVisibility(View.VISIBLE);
        }else {
            imgCover.setVisibility(View.GONE);
        }

        // Fonts are applied after the text is set, with the title flagged true at size 18 and the
        // body at 14.
        Custom custom = new Custom();
        custom.setFontText(testo, false, 14);
        custom.setFontText(titolo, true, 18);

        return view;
    }




}
