/*
 * Drives the model and year spinners in the quote dialog, keeping ApplicationEx's CarCriteria in
 * step with what is shown. From the hub the section is hidden; otherwise cached models fill the
 * model spinner, or DealerModelAndYearFetcher loads them with this object as listener. Picking a
 * model empties and disables the year spinner, stores the model and fetches its years, and
 * OnPostExecute then fills and re-enables the year spinner. Each spinner's tag holds its
 * BusinessList, so setValueOn can tell models from years and copy the selection into CarCriteria.
 */
package com.welrivel.mobile.views.dealer;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.BusinessList;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.IHttpFetch;
import com.welrivel.mobile.Business.Model;
import com.welrivel.mobile.Business.Models;
import com.welrivel.mobile.Business.Year;
import com.welrivel.mobile.Business.Years;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.HttpFetchPath;
import com.welrivel.mobile.Http.IHttpFetchCallback;
import com.welrivel.mobile.R;
import com.welrivel.mobile.views.INotify;

public class DealerQuoteModelAndYear implements INotify, IHttpFetchCallback {

	private View modelAndYear;
	private final Activity activity;
	
	public DealerQuoteModelAndYear(Dialog dialog, Activity activity, boolean fromHub) {
		this.activity = activity;
		modelAndYear = dialog.findViewById(R.id.LinearLayoutModelAndYear);
		if (!fromHub) {
			fetchModels(activity);
		} else {
			modelAndYear.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The section is made visible only once models are cached; until then it keeps the visibility
	 * set by the layout.
	 */
	private void fetchModels(Activity context) {
		Models models = ApplicationEx.getInstance().getModels();
		Years years = ApplicationEx.getInstance().getYears();
		
		if (models != null) {				
			initializeControlAndListen(models, R.id.SpinnerModel);
			modelAndYear.setVisibility(View.VISIBLE);
		} else {
			DealerModelAndYearFetcher dealerModelAndYearFetcher = new DealerModelAndYearFetcher();
			// The fetcher signals complete() after models and callback() after years, and only
			// callback() reruns this method.
			dealerModelAndYearFetcher.fetchModelsAndYears(context, this);
		}
	}
	
	@Override
	public void callback() {
		fetchModels(activity);		
	}
	
	/**
	 * Inside the anonymous listener below, this names the listener, so this field supplies the
	 * outer object as the years callback. It is set by the field initializer, before the
	 * constructor body runs.
	 */
	private DealerQuoteModelAndYear self = this;
	
	private Spinner findSpinnerSetAdapter(View modelAndYear, int dropDownId, String[] fill) {
		// this will be reused when changing value
		Spinner dropDown = (Spinner) modelAndYear.findViewById(dropDownId);

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				activity.getApplicationContext(), (android.R.layout.simple_spinner_item),
				fill);
		spinnerArrayAdapter.setDropDownViewResource((android.R.layout.simple_spinner_dropdown_item));
		dropDown.setAdapter(spinnerArrayAdapter);
		return dropDown;
	}
	
	/**
	 * Both flags are toggled so that a disabled spinner also ignores taps.
	 */
	private void setSpinner(Spinner spinner, boolean enabled) {
		spinner.setEnabled(enabled);
		spinner.setClickable(enabled);
	}

	@SuppressWarnings("deprecation")
	private void initializeControlAndListen(final BusinessList<?> list,
			int idSpinner) {
		Spinner dropDown = findSpinnerSetAdapter(modelAndYear, idSpinner, getNames(list));
		
		// setValueOn reads this tag to decide whether the spinner holds models or years.
		dropDown.setTag(list);
		setValueOn(dropDown);
		
		dropDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> spinner, View view,
					int position, long id) {
				if (list instanceof Models) {
					// The year spinner gets an empty adapter, so the previous model's years are
					// not shown while the new list loads.
					Spinner dropDown = findSpinnerSetAdapter(modelAndYear, R.id.SpinnerYear, (new String[0]));

					// disable this spinner to prevent the user from clicking it when it is empty
					setSpinner(dropDown, false);
				
					// Indexes the cached models by position, which assumes the cache is still the
					// list the spinner was filled from, in the same order.
					BusinessList<?> listFromSpinner = getApp().getModels();
					Model model = (Model) listFromSpinner.get(position);					
					getApp().getCarCriteria().setModel(model);
					
					Years years = new Years();
					years.setUrl(years.getUrl(getApp().getCarCriteria()));
					new HttpFetchPath(
							activity,
							new HttpFetchParameter(years, self,
									activity, null));
				}
				// Runs for both spinners. For the model spinner it replaces the criteria's model
				// with a new Model built from the selected name and the looked-up id.
				setValueOn((Spinner) spinner);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	private ApplicationEx getApp() {
		return ApplicationEx.getInstance();
	}

	private void setValueOn(Spinner dropDown) {
		// Any list that is not Models is treated as years, and a Year gets only a name, no id.
		BusinessList<?> list = (BusinessList<?>)dropDown.getTag();
		String fromSpinner = (String)dropDown.getSelectedItem();
		CarCriteria carCriteria = ApplicationEx.getInstance().getCarCriteria();
		if (list instanceof Models) {
			Model model = new Model();
			model.setName(fromSpinner);
			model.setId(getIdBasedOnName(list, fromSpinner));
			carCriteria.setModel(model);				
		} else {
			Year year = new Year();
			year.setName(fromSpinner);
			carCriteria.setYear(year);
		}
	}
	
	private String[] getNames(BusinessList<?> list) {
		String[] retval = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			retval[i] = list.get(i).getName();
		}	
		return retval;
	}

	/**
	 * Returns the id of the first entry whose name matches, or 0 when none does; with names A and
	 * B and ids 7 and 9, "B" gives 9.
	 */
	private int getIdBasedOnName(BusinessList<?> list, String name) {
		int retval = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getName().equals(name)) {
				retval = list.get(i).getId();
				break;
			}
		}
		return retval;
	}
	
	public void OnPostExecute(IHttpFetch httpFetch, Exception exception) {
		// Only year fetches use this callback, so the result is cast straight to Years.
		Years years = (Years)httpFetch;
		// An empty year list leaves the year spinner empty and disabled.
		if (years.size() > 0) {
			getApp().setYears(years);
			getApp().getCarCriteria().setYear(years.get(0));
			initializeControlAndListen(getApp().getYears(), R.id.SpinnerYear);

			setSpinner((Spinner) modelAndYear.findViewById(R.id.SpinnerYear), true);
		}
	}

	@Override
	public void complete() {
	}
}
