/*
 * Binds a read-only vehicle name to the TextViewCar text view. The annotation links the
 * VehicleName property, served by getVehicleName, to that view. The name is read from the
 * application's car criteria each time.
 */
package com.welrivel.mobile.views.hub;

import android.view.View;
import android.widget.TextView;

import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.DataBinding.BindingAttribute;
import com.welrivel.mobile.DataBinding.BindingManager;
import com.welrivel.mobile.DataBinding.DataBinding;
import com.welrivel.mobile.R;

public class VehicleNameBinding extends DataBinding {

	@BindingAttribute(propertyName = "VehicleName", readOnly = true, resourceId = R.id.TextViewCar)
	TextView textViewVehicleName;

	public VehicleNameBinding(final View view) {
		new BindingManager(view, this, this);
	}

	public String getVehicleName() {
		return ApplicationEx.getInstance().getCarCriteria()
				.getVehicleName();
	}

}
