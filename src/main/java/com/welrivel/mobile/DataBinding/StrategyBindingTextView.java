/*
 * Binds a string property to a text view in both directions. initialize writes the current value
 * into the view when the initialize flag is set. It attaches a TextChanged watcher unless the
 * binding is read-only, and it subscribes to the bound object's change events for this property.
 * Every write into the view goes through setText, which turns null into an empty string and lets a
 * ViewSwitcherEx parent choose its shown child from the text before the view is updated.
 */
package com.welrivel.mobile.DataBinding;

import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.welrivel.mobile.views.ViewSwitcherEx;

import java.beans.PropertyChangeEvent;

public class StrategyBindingTextView extends StrategyBinding
{
	private TextView	textView;

	public StrategyBindingTextView(BindingParameter bindingParameter, View view, DataBinding businessBaseCore)
	{
		super(bindingParameter, view, businessBaseCore);
	}

	@Override
	public void initialize() throws Exception
	{
		textView = (TextView)view;

		Object value = businessBaseCore.getValue(getPropertyName());

		if (getInitialize())
			setText(value);

		if (getReadOnly() == false)
		{
			TextChanged textChanged = new TextChanged(textView, getPropertyName(), businessBaseCore, getConverter());
			textView.addTextChangedListener(textChanged);
		}

		businessBaseCore.addPropertyChangeListener(propertyName, this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// The new value is cast to String, so the property must carry strings or null.
		String value = (String)event.getNewValue();
		setText(value);
	}

	private void setText(Object value)
	{
		String textString = value == null ? "" : (String)value;
		switchViewBasedOnWhetherTextIsSet(textString);
		textView.setTextKeepState(textString);
	}

	@Override
	public void switchViewBasedOnWhetherTextIsSet(String text)
	{
		ViewParent viewParent = textView.getParent();

		if (viewParent != null && viewParent instanceof ViewSwitcherEx)
		{
			ViewSwitcherEx viewSwitcherEx = (ViewSwitcherEx)viewParent;
			viewSwitcherEx.showNext(text);
		}
	}
}
