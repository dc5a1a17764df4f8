// Stand-in for Google Maps' PatternItem (play-services-maps): maps are drawn by Google Play
// services, which is not on these machines. Base of the stroke pattern items (Dash, Gap).
package com.google.android.gms.maps.model;

public class PatternItem {

    PatternItem() {
    }
}
