package com.welrivel.mobile.Business;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Base for objects that tell listeners when one of their named properties changes.
 */
public class PropertyChanged {

	@JsonIgnore
	final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Removes every registration of the listener for the property, however often it was added.
	 */
	public void removeAllPropertyChangeListeners(String propertyName, PropertyChangeListener listener) {
		for (PropertyChangeListener registered : changeSupport.getPropertyChangeListeners(propertyName)) {
			if (registered == listener) {
				changeSupport.removePropertyChangeListener(propertyName, listener);
			}
		}
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Fires even when the value is unchanged.
	 */
	public void forceFirePropertyChange(String propertyName, Object oldValue, Object newValue) {
		changeSupport.firePropertyChange(new PropertyChangeEvent(this, propertyName, null, newValue));
	}
}
