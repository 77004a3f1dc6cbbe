package com.welrivel.mobile.DataBinding;

import android.view.View;

import com.welrivel.mobile.ActivityBase;
import com.welrivel.mobile.ActivityHelper;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Wires annotated fields to views and keeps one strategy per property name.
 */
public class BindingManager {

	HashMap<String, StrategyBinding> map = new HashMap<String, StrategyBinding>();
	private final ActivityBase activity;
	private final View view;

	/**
	 * Binds nothing. Bindings can only be added later through addBinding with an explicit view.
	 */
	public BindingManager() {
		this.activity = null;
		this.view = null;
	}
	
	// Bind a View to the Business object
	public BindingManager(View view, Object objectWithViewsToBindTo, DataBinding dataBinding) {
		this.view = view;
		this.activity = null;
		initialize(objectWithViewsToBindTo, dataBinding);
	}

	// Bind an Activity to the Business object
	public BindingManager(ActivityBase activity, Object objectWithViewsToBindTo, DataBinding dataBinding) {
		this.activity = activity;
		this.view = null;
		initialize(objectWithViewsToBindTo, dataBinding);
	}

	
	
	/**
	 * getDeclaredFields covers only the object's own class, so annotated fields of a superclass
	 * are not bound. Private fields are included.
	 */
	private void initialize(Object objectWithViewsToBindTo, DataBinding dataBinding){
		try {
			final Field[] fields = objectWithViewsToBindTo.getClass()
					.getDeclaredFields();

			// Retrieve field list for the given object and retrieve relevant view
			for (Field field : fields) {
				final BindingAttribute bindingAttr = field
						.getAnnotation(BindingAttribute.class);
				if (bindingAttr != null) {
					BindingParameter parameterObject = new BindingParameter(bindingAttr);
					View view = findView(objectWithViewsToBindTo, field,
							parameterObject.getResourceId());
					addBinding(dataBinding,parameterObject, view);
				}
			}
		} catch (Exception ex) {
			// Bound to a view, the alert goes to the view's context.
			ActivityHelper.raiseAlert(activity != null ? activity : view.getContext(), "BindingManager failed to bind: " + objectWithViewsToBindTo.getClass() + " to: " +  dataBinding.getClass(), ex);
		}
	}
	
	/**
	 * Throws when no strategy exists for the view type. An empty property name still initialises
	 * the strategy but leaves it out of the map, so getView cannot find it.
	 */
	public StrategyBinding addBinding(DataBinding dataBinding, BindingParameter parameterObject, View view) throws Exception {
		StrategyBinding strategy = StrategyBindingFactory.Create(parameterObject,view, dataBinding);
		if (strategy == null)
			throw new Exception("Can't bind to property: " + parameterObject.getPropertyName());
		if (parameterObject.getPropertyName().length()>0)
			map.put(parameterObject.getPropertyName(), strategy);
		strategy.initialize();
		return strategy;
	}
	
	/**
	 * propertyName must already have been bound.
	 */
	public View getView(String propertyName) {
		StrategyBinding strategyBinding = map.get(propertyName);
		return strategyBinding.view;
	}

	/**
	 * The activity is searched when present, otherwise the view. The field type must be a
	 * supertype of the view found, or the cast throws ClassCastException.
	 */
	private View findView(Object objectWithViewsToBindTo, Field field, int resourceId) throws Exception {
		// don't want to blindly cast as any view, so instead give the view
		// type
		View v;
		if (activity != null){
			//  For when binding to an activity context
			v = activity.findViewById(resourceId);
		}
		else {
			//  for binding to a view.
			v = this.view.findViewById(resourceId);
		}

		if (v == null)
			throw new Exception("Binding can't find view with id: " + resourceId);

		// what i do here is force access to the private field and set it
		field.setAccessible(true);
		// now i set the field to the value found by findViewByID
		field.set(objectWithViewsToBindTo, field.getType().cast(v));
		return v;
	}

}
