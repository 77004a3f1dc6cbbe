/*
 * Holds a single Vehicle and, on each set, fires a Vehicle property change that carries the old
 * and new values.
 */
package com.welrivel.mobile.views.hub;

import com.welrivel.mobile.Business.PropertyChanged;
import com.welrivel.mobile.Business.Vehicle;

public class VehicleHolder extends PropertyChanged {

	private Vehicle vehicle;

	public Vehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(final Vehicle vehicle) {
		Vehicle old = this.vehicle;
		this.vehicle = vehicle;
		firePropertyChange("Vehicle", old, vehicle);
	}

}
