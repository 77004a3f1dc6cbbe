/*
 * A map marker at a dealer's position that keeps the Dealer object so tap handling can get it
 * back; its title and snippet are empty.
 */
package com.welrivel.mobile.views.map;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.welrivel.mobile.Business.Dealer;

public class OverlayItemDealer extends OverlayItem
{
    private final Dealer dealer;

    public OverlayItemDealer( GeoPoint geoPoint, Dealer dealer )
    {
        super(geoPoint, "", "");
        this.dealer = dealer;
    }

    public Dealer getDealer()
    {
        return dealer;
    }
}
