package com.lanbevo.citypizza.CityPizza.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * State holder of the home screen; HomeFragment gets it from ViewModelProviders.
 */
public class HomeViewModel extends ViewModel {

    /**
     * Holds no state. The no-argument constructor lets ViewModelProviders create it.
     */
    public HomeViewModel() {
    }
}
