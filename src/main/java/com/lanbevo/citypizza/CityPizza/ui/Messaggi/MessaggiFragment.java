/*
 * Inflates the messages tab and sets its title from the shared label table. The binding is not
 * kept, so this fragment holds no reference to its views afterwards.
 */
package com.lanbevo.citypizza.CityPizza.ui.Messaggi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.databinding.FragmentMessaggiBinding;

/**
 * The messages tab of the bottom navigation; a tapped push notification leads here.
 */
public class MessaggiFragment extends Fragment {

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentMessaggiBinding binding = FragmentMessaggiBinding.inflate(inflater, container, false);
        // The title is read each time the view is created, so it uses the labels loaded at that
        // moment.
        binding.txtTitle.setText(Utility.mem().getLbl("MESSAGGI"));
        return binding.getRoot();
    }
}
