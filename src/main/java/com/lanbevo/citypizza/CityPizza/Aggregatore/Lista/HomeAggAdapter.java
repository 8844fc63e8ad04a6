/*
 * Builds one row per Location showing its name, address, cover image, translated tag list and
 * distance, then styles the row by service status. Open locations get white text, a green distance
 * and a full-color cover. An open location instead shows an orange bullet and an out-of-delivery
 * label when it lies beyond its delivery distance and no polygon contains it. Closed locations get
 * dark text, a red unavailable label and a grey, half-transparent cover through setLocked.
 */
package com.lanbevo.citypizza.CityPizza.Aggregatore.Lista;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Location;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.StringTokenizer;

public class HomeAggAdapter extends ArrayAdapter<Location> {
    private CheckedTextView lastChecked = null;
    int crtLayout;
    private List<Location> items;
    private Context context;
    private int wCol;


    public HomeAggAdapter(Context context, List<Location> items, int wCol, int crtLayout) {
        super(context, crtLayout, items);
        this.crtLayout = crtLayout;
        this.items = items;
        this.context = context;
        this.wCol = wCol;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so the view state set below never carries over from
        // another location.
        View rowView = mInflater.inflate(crtLayout, parent, false);
        final Location news = items.get(position);


        TextView txtTitolo = (TextView) rowView.findViewById(R.id.txtNome);
        Custom ccf = new Custom();
        txtTitolo.setText(ccf.getCustomFont(news.name, true));
        TextView txtAddress = (TextView) rowView.findViewById(R.id.txtAddress);
        txtAddress.setText(ccf.getCustomFont(news.address, false));


        ImageView imgCover = (ImageView) rowView.findViewById(R.id.imgCoverSez);


        // Image
        if(!news.ImageCopertina.equals("")) {
            Log.i("GINGU", Utility.mem().baseURLimage + news.ImageCopertina);
            if(news.ImageCopertina.contains("http")){
                Picasso.get().load(news.ImageCopertina).into(imgCover);
            }else {
                Picasso.get().load(Utility.mem().baseURLimage + news.ImageCopertina).into(imgCover);
            }
        }

        // Tags are comma-separated keys, each translated through getLbl. For example, "a,b" builds
        // ", A, B", and dropping the first two characters gives "A, B". Empty Tags leave the text
        // empty.
        String tagsArr="";
       StringTokenizer toks = new StringTokenizer(news.Tags, ",");
        while(toks.hasMoreTokens()){
            tagsArr +=", "+Utility.mem().getLbl(toks.nextToken());
        }
        if(tagsArr.length()>1){
            tagsArr=tagsArr.substring(2);
        }
        TextView txtTags = (TextView) rowView.findViewById(R.id.txtTags);
        Log.i("GINGU","TAG:"+news.Tags);
        Log.i("GINGU","TAG FILTER:"+tagsArr+Utility.mem().lang);
        txtTags.setText(ccf.getCustomFont(tagsArr,false));
        // The distance text is set only when a distance is known; the status branch below can
        // overwrite it.
        if(news.distance != null){
            TextView txtDis = (TextView) rowView.findViewById(R.id.txtDistance);
            txtDis.setText(ccf.getCustomFont(news.getDistanceTxt(),true));
        }

        TextView txtStatus = (TextView) rowView.findViewById(R.id.txtStatusBullet);
        // Only the string "1" counts as an active service, and any other value takes the
        // unavailable branch.
        if(news.servizioAttivo.equals("1")){
            txtStatus.setBackgroundResource(R.drawable.round_corner);
            txtTitolo.setTextColor(Color.parseColor("#FFFFFF"));
            txtAddress.setTextColor(Color.parseColor("#FFFFFF"));
            // For example, with distanzaConsegna 3, distance 5 and poligoniContenuti 0 the row
            // turns orange. Any containing polygon, or an unknown distance, keeps it green.
            if(news.distance != null && news.distanzaConsegna < news.distance && news.poligoniContenuti==0) {
                txtStatus.setBackgroundResource(R.drawable.round_corner_orange);
                TextView txtDis = (TextView) rowView.findViewById(R.id.txtDistance);
                txtDis.setTextColor(Color.parseColor("#fb8134"));
                txtDis.setText(Utility.mem().getLbl("FUORIDELIVERY"));
            }else {
                TextView txtDis = (TextView) rowView.findViewById(R.id.txtDistance);
                txtDis.setTextColor(Color.parseColor("#25B000"));
            }
            setUnlocked(imgCover);
        }else{
            txtStatus.setBackgroundResource(R.drawable.round_corner_red);
            txtTitolo.setTextColor(Color.parseColor("#222222"));
            txtAddress.setTextColor(Color.parseColor("#222222"));
            TextView txtDis = (TextView) rowView.findViewById(R.id.txtDistance);
            txtDis.setTextColor(Color.parseColor("#bf0000"));
            txtDis.setText(Utility.mem().getLbl("NONDISPONIBILE"));
            setLocked(imgCover);
        }


        return rowView;
    }



    /**
     * Zero saturation turns the cover grey, and alpha 128 out of 255 makes it about half
     * transparent.
     */
    public static void setLocked(ImageView mImageView)
    {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        mImageView.setColorFilter(filter);
        mImageView.setImageAlpha( 128);
    }

    /**
     * Clears both effects, bringing back full color and full opacity.
     */
    public static void setUnlocked(ImageView mImageView)
    {
        mImageView.setColorFilter(null);
        mImageView.setImageAlpha(255);
    }
}
