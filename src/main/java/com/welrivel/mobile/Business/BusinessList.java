/*
 * Base for JSON-backed lists of Business items stored under "list"; subclasses supply the element
 * type, a relative URL template and an empty instance through fresh(). fetch stops running
 * connections and builds a URL from the application's CarCriteria. It stores that URL on a fresh
 * instance and hands the instance, with the callback, activity and progress bar, to a new
 * HttpFetchPath kept in the static httpFetch. The instance fetch is called on is not modified, and
 * getUrl(String[]) on the fresh one returns the stored URL.
 */
package com.welrivel.mobile.Business;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;

import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Http.ConnectionManager;
import com.welrivel.mobile.Http.HttpFetchParameter;
import com.welrivel.mobile.Http.HttpFetchPath;
import com.welrivel.mobile.Http.IHttpFetchCallback;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public abstract class BusinessList<T extends Business> extends HttpFetchHelper implements IImage {
	private static final long serialVersionUID = 6887885480646378980L;
	public static HttpFetchPath httpFetch;
	
	@JsonProperty(value = "list")
	private ArrayList<T> list = new ArrayList<T>();
	
	private boolean allowedToFetch = false;
	
	public void clear() {
		this.list.clear();
	}
	
	public void add(T item) {
		this.list.add(item);
	}

	public boolean supportsImage() {
		return false;
	}
	
	public T get(int index) {
		// An index at or past the size gives null instead of throwing.
		return list.size() > index ? list.get(index) : null;
	}
	
	public int size() {
		return this.list.size();
	}
	
	public Class<?> getTheClass() {
		return this.getClass();
	}
	
	private String url;
	
	public abstract Class<?> getTypeOf();	
	
	public abstract BusinessList<T> fresh();
	
	public String getUrl(String[] args) {
		return this.url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Each {i} in the relative URL is replaced by args[i], or removed when args[i] is null, and
	 * placeholders numbered past the args array stay as they are. Example: template "cars/{0}/{1}"
	 * with args "5" and null becomes "/cars/5/", which is then appended to the mobile base URL.
	 */
	public String getUrl(CarCriteria carCriteria) {
		String[] args = carCriteria.getArgs(this.getTypeOf());
		
    	String url = "/";

    	url += getRelativeUrl();
    	
    	for(int i=0;i<args.length;i++)
    	{
    		if(args[i]!=null)
    		{
        		url = url.replace("{" + Integer.toString(i) + "}", args[i]);
    		}
    		else{
        		url = url.replace("{" + Integer.toString(i) + "}", "");
    		}
    	}
    	
		return this.getMobileBaseUrl() + url;		
	}
		
	protected abstract String getRelativeUrl();
	
	protected String getMobileBaseUrl() {
		return "http://www.welrivel.com/iphonedata";
	}
		
	public void fetch(Context context, IHttpFetchCallback listView, Activity parent, ProgressBar progressBar) {
		//Make sure there are no threads in the ThreadPool.
		killRunningThreads();

		BusinessList<T> newList = fresh();
		String url = getUrl(ApplicationEx.getInstance().getCarCriteria());
		newList.setUrl(url);
		
		// Each call replaces the static reference, so it points only at the latest request.
		httpFetch = new HttpFetchPath(context, new HttpFetchParameter(newList, listView, parent, progressBar));
	}
			
	public static void killRunningThreads()
	{
		ConnectionManager.getInstance().killRunningThreads();
	}
	
	public void setAllowedToFetch(boolean allowedToFetch) {
		this.allowedToFetch = allowedToFetch;
	}
	
	public boolean getAllowedToFetch() {
		return allowedToFetch;
	}
}
