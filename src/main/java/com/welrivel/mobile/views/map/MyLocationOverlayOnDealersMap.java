/*
 * Draws the device-location marker, with a compass, on the dealer map and can pin that marker to a
 * chosen point. animateToZipcodeLatitude stores the point in lastGood and pans there, and
 * drawMyLocation then draws the marker at that point. animateToMe clears the point, so the
 * device's own location is drawn again, and pans there once the first location arrives.
 */
package com.welrivel.mobile.views.map;

import android.content.Context;
import android.graphics.Canvas;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.welrivel.mobile.Business.Location;

public class MyLocationOverlayOnDealersMap extends MyLocationOverlay
{
    /**
     * While this is null, the device's own location is drawn.
     */
    private GeoPoint lastGood;

    public MyLocationOverlayOnDealersMap(Context context, MapView mapView)
    {
        super(context, mapView);
        enableCompass();
    }

    public void animateToMe( final MapView mapView )
    {
        lastGood = null;
        runOnFirstFix(new Runnable()
        {
            public void run()
            {
                locate(mapView, null);
            }
        });
    }

    public void animateToZipcodeLatitude( final MapView mapView, GeoPoint geoPoint )
    {
        lastGood = geoPoint;
        mapView.getController().animateTo(geoPoint);
    }

    public void locate(MapView mapView, Location location)
    {
        GeoPoint where;
        if (location == null)
        {
            where = getMyLocation();
        } 
        else
        {
            where = location.getGeoPoint();
        }

        // If no location is given and none is known yet, the map stays where it is.
        if (where != null)
        {
            mapView.getController().animateTo(where);
        }
    }
    
    @Override
    protected void drawMyLocation( Canvas canvas, MapView mapView, android.location.Location lastFix, GeoPoint myLocation, long when )
    {
        super.drawMyLocation(canvas, mapView, lastFix, lastGood != null ? lastGood : myLocation, when);
    }
}
