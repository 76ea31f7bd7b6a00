package com.belmevia.futurearkpersonal.ui.activity.map;

import com.belmevia.futurearkpersonal.ui.activity.MapActivity;

/**
 * The location picker under the name its callers start; the screen is MapActivity.
 */
public class LocationActivity extends MapActivity {
}
