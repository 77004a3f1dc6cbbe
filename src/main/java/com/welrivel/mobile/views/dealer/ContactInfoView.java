/*
 * Links the dialog's four EditText fields to ContactInfo by handing this object and the model to a
 * BindingManager. Each annotation pairs a field with a layout id and a property name that matches
 * the names fired by ContactInfo's setters.
 */
package com.welrivel.mobile.views.dealer;

import android.view.View;
import android.widget.EditText;

import com.welrivel.mobile.DataBinding.BindingAttribute;
import com.welrivel.mobile.DataBinding.BindingManager;
import com.welrivel.mobile.R;

public class ContactInfoView {

	public ContactInfoView(ContactInfo contactInfo, View view) {
		new BindingManager(view, this, contactInfo);
	}
	
	@BindingAttribute(propertyName="FirstName", resourceId=R.id.EditTextFirst)
	private EditText first;
	
	@BindingAttribute(propertyName="LastName", resourceId=R.id.EditTextLast)
	private EditText last;
	
	@BindingAttribute(propertyName="PhoneNumber", resourceId=R.id.EditTextPhone)
	private EditText phone;
	
	@BindingAttribute(propertyName="Email", resourceId=R.id.EditTextEmail)
	private EditText email;

}
