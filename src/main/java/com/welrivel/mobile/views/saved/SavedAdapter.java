/*
 * List adapter over saved CarCriteria files, which SavedFileCache reads from a directory each
 * subclass names. getView inflates or recycles a row, keeps a ViewHolder in its tag and fills it
 * through setText from the cache entry at that position. A tap stores the row's criteria as the
 * application's current CarCriteria and then starts the location step. That step either fetches a
 * location through LocationHelper or hands the context a placeholder zip location. A long press
 * opens a Delete / Delete all menu, and Delete all asks again before clearing the cache. The
 * context must implement LocationCallback, because both location paths cast it to that type.
 */
package com.welrivel.mobile.views.saved;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrivel.mobile.ApplicationEx;
import com.welrivel.mobile.Business.CarCriteria;
import com.welrivel.mobile.Business.Location;
import com.welrivel.mobile.Business.LocationZipcode;
import com.welrivel.mobile.Business.NewCarCriteria;
import com.welrivel.mobile.Location.LocationCallback;
import com.welrivel.mobile.Location.LocationHelper;
import com.welrivel.mobile.R;

import java.io.File;

public abstract class SavedAdapter extends BaseAdapter implements View.OnLongClickListener, View.OnClickListener{

	/**
	 * setText refreshes position and carCriteria on every bind, so the click and delete handlers
	 * reading the tag see the row's current entry.
	 */
	public class ViewHolder {
		public int position;
		public TextView textView1;
		public TextView textView2;
		public CarCriteria carCriteria;
	}

	private final Context context;
	private SavedFileCache fileCache;
	private LayoutInflater inflater = null;

	public SavedAdapter(Context context) {
        this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// getDirectoryName and showNew are called during this constructor, so subclass overrides
		// must not depend on subclass fields, which are not yet set.
		fileCache = new SavedFileCache(context, getDirectoryName(), this, showNew());
	}

	/*
	 * Sub-classes override this to enable the show new UI
	 */
	protected boolean showNew() {
		// The returned value is passed to the file cache when it is created.
		return true;
	}

	@Override
	public int getCount() {
		return fileCache.getCount();
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself; the criteria come from the cache in setText.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder; 
		if(view == null){
			view = inflater.inflate(R.layout.savedrow, parent, false);
			// Listeners are set only on newly inflated rows; recycled rows keep them, and the row
			// is found again through its tag.
			view.setOnLongClickListener(this);
			view.setOnClickListener(this);
			viewHolder = new ViewHolder();
			viewHolder.textView1 = (TextView)view.findViewById(R.id.TextViewFavorite1);
			viewHolder.textView2 = (TextView)view.findViewById(R.id.TextViewFavorite2);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		setText(position, viewHolder);
		return view;
	}


	private void setText(int position, ViewHolder viewHolder) {
		CarCriteria carCriteria = fileCache.getObject(position);
		viewHolder.carCriteria = carCriteria;
		viewHolder.position = position;
		// A file that could not be read (the cache has deleted it) gives an empty row until the
		// next refresh.
		if (carCriteria == null) {
			viewHolder.textView1.setText("");
			viewHolder.textView2.setVisibility(View.GONE);
			return;
		}
		viewHolder.textView1.setText(carCriteria.getDescription());
		if (carCriteria instanceof NewCarCriteria) {
			// Only new-car criteria get a second line, taken from the trim's details.
			String line2 = carCriteria.getTrim().getDetails();
			viewHolder.textView2.setVisibility(View.VISIBLE);
			viewHolder.textView2.setText(line2);
		} else { 
			viewHolder.textView2.setVisibility(View.GONE);
		}
	}

	protected abstract String getDirectoryName();
	protected abstract int getMaxSaved();

	@Override
	public boolean onLongClick(View v) {
		// The order matters: the dialog handler treats index 0 as Delete and any other index as
		// Delete all.
		CharSequence[] items = {context.getString(R.string.Delete), context.getString(R.string.DeleteAll)};
		showDeleteDialog(items, v);
		return true;
	}

	private void showDeleteDialog(CharSequence[] items, final View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Saved items");
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
				// The tag is read when the choice is made, so the position is the one from the
				// row's last bind.
				ViewHolder viewHolder = (ViewHolder)view.getTag();
		    	if (item == 0) {
		    		// This calls the anonymous listener's private delete(int), not the adapter's
		    		// delete(String).
		    		this.delete(viewHolder.position);
		    	} else {
		    		this.deleteAll();
		    	}
		    }
		    
		    private void delete(int position) {
		    	fileCache.delete(position);
		    }
		    
		    private void deleteAll() {
			   AlertDialog.Builder builder = new AlertDialog.Builder(context);
			   // With the "Favorites" directory the message reads "Are you sure you want to delete
			   // all Favorites?".
			   builder.setMessage("Are you sure you want to delete all " + getDirectoryName() + "?")
			    .setCancelable(false)
			    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			    	
			        public void onClick(DialogInterface dialog, int id) {
			        	fileCache.deleteAll();
			        }
			    })
			    .setNegativeButton("No", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			             dialog.cancel();
			        }
			    });
			   AlertDialog alert = builder.create();
			   alert.show();
		        		        
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {
		ViewHolder viewHolder = (ViewHolder)v.getTag();
		// An empty row (an unreadable file) has no car to open.
		if (viewHolder.carCriteria == null)
			return;
		// The chosen criteria are set on the application before the location step starts.
		ApplicationEx.getInstance().setCarCriteria(viewHolder.carCriteria);
		startActivityHub();
		
	}

	private void startActivityHub() {
		Location location = ApplicationEx.getInstance().getLastGoodLocation();
		boolean doFetch = true;
		// A fetch is tried only when a last good location exists and has no missing parts;
		// otherwise the zip fallback below is used.
		if (location == null || location.anyMissing()) {
			doFetch = false;
		}
		if (doFetch) {
			// The context is cast to LocationCallback here too, so an adapter built on another
			// context throws ClassCastException.
			LocationHelper locationHelper = new LocationHelper(context, (LocationCallback)context);
			int timeout = 15;
			// fetchLocationElseLastGood is passed 15 as its timeout.
			locationHelper.fetchLocationElseLastGood(timeout);
		} else {
			Log.i("Kbb", "##### No Location #####");
			// Zipcode 00000 is used if we don't have a zipcode
			Location lastKnownLocation;
			lastKnownLocation = new LocationZipcode();
			// The placeholder location has only its zip set, to "00000".
			lastKnownLocation.setZip("00000");
			((LocationCallback) context).setLocation(lastKnownLocation);
		}
	}

	public void refresh() {
		// Delegates to the file cache.
		fileCache.refresh();
	}

	public File getFilePath(int position) {
		return fileCache.getFilePath(position);
	}

	public void delete(String filePath) {
		fileCache.delete(filePath);
	}




}
