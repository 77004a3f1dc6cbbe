/*
 * Declares one callback that receives a business Location result.
 */
package com.welrivel.mobile.Location;

import com.welrivel.mobile.Business.Location;

public interface LocationCallback {
   void setLocation(Location location);
}
