/*
 * Renders the Game entries owned by GamingListArea as list rows. Each row loads its cover from
 * game.value with Picasso, takes its title and description labels from game.id, and styles the
 * ENTRA button with the app colours. A row click starts SpinWheelActivity or MissionActivity
 * through the owning GamingListArea.
 */
package com.lanbevo.citypizza.CityPizza.Gaming;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Game;
import com.lanbevo.citypizza.CityPizza.R;
import com.lanbevo.citypizza.CityPizza.SpinWheel.SpinWheelActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GameListAdapter  extends ArrayAdapter<Game> {

    private Context context;
    
    private int wCol;
    private List<Game> items;

    int crtLayout;

    private GamingListArea gla;
    private CheckedTextView lastChecked;
 

    /**
     * crtLayout goes to the ArrayAdapter superclass and is also kept, because getView inflates it
     * itself.
     */
    public GameListAdapter (Context context, List<Game> items,int wCol,int crtLayout, GamingListArea gla) {
        super(context, crtLayout, items);
        this.crtLayout = crtLayout;
        this.items = items;
        this.context = context;
        this.wCol = wCol;
        this.gla = gla;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call rather than reusing convertView, so each row starts
        // from the layout's defaults.
        view = inflater.inflate(crtLayout, parent, false);
        

        final Custom c = new Custom();
            
        final Game game = items.get(position);




        ImageView imgCopertina = (ImageView)view.findViewById(R.id.imgCover);

        // Picasso loads the URL in game.value asynchronously into the cover image.
        Picasso.get().load(game.value).into(imgCopertina);







        // Only the ids "SPINWHEEL" and "MISSION" get a title and description; any other id keeps
        // the layout's own text.
        if (game.id.equals("SPINWHEEL")) {
            ((TextView) view.findViewById(R.id.lblTitleGame)).setText(Utility.mem().getLbl("Spin Wheel"));
            ((TextView) view.findViewById(R.id.lblDescr)).setText(Utility.mem().getLbl("DIDASCALIASPINWHEEL"));
        }else if (game.id.equals("MISSION")){
            ((TextView) view.findViewById(R.id.lblTitleGame)).setText(Utility.mem().getLbl("Missioni"));
            ((TextView) view.findViewById(R.id.lblDescr)).setText(Utility.mem().getLbl("DIDASCALIAMISSION"));
        }
        ((Button)view.findViewById(R.id.bttEntra)).setTextColor(Color.parseColor(Utility.mem().ColorTextBtn));
        ((Button)view.findViewById(R.id.bttEntra)).getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorBgBtn), PorterDuff.Mode.MULTIPLY);
        ((Button)view.findViewById(R.id.bttEntra)).setText(Utility.mem().getLbl("ENTRA"));


        Custom c2 = new Custom();
        c2.setFontTextLeaveColor((TextView) view.findViewById(R.id.lblTitleGame), true, 40);
        c2.setFontText((TextView) view.findViewById(R.id.lblDescr), false, 18);



        c2.setFontTextLeaveColor((Button)view.findViewById(R.id.bttEntra), true, 20);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Any id other than "SPINWHEEL" opens MissionActivity with gla.idLocationGame as
               // the IDLOCATION extra. That branch also finishes GamingListArea, whereas the spin
               // wheel leaves it on the back stack. Each intent is built on the application
               // context but started through gla, an activity.
               if (game.id.equals("SPINWHEEL")){
                   Intent intent = new Intent(FacebookSdk.getApplicationContext(), SpinWheelActivity.class);


                   gla.startActivity(intent);
               }else{
                   Intent intent = new Intent(FacebookSdk.getApplicationContext(), MissionActivity.class);
                   intent.putExtra("IDLOCATION",gla.idLocationGame);
                   gla.startActivity(intent);
                   gla.finish();
                }

            }
        });

        
        return view;
    }
    
    
    
  }
