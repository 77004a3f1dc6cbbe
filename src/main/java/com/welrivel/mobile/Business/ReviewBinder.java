/*
 * Exposes a Review to data binding. Each section has a getter that returns its text with HTML
 * entities unescaped and markup turned to plain text by Html.fromHtml. Each section also has a
 * getlabel getter that returns its heading from string resources, so labels follow the device
 * locale. getOrder tells the view which sections to show, in a fixed order.
 */
package com.welrivel.mobile.Business;

import android.content.res.Resources;
import android.text.Html;

import com.welrivel.mobile.DataBinding.DataBinding;
import com.welrivel.mobile.R;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnore;

public class ReviewBinder extends DataBinding
{
	private final Review review;
	private final Resources resources;
	/**
	 * review may be null. getOrder then returns an empty list, but the section getters need a
	 * review.
	 */
	public ReviewBinder(Review review, Resources resources){
		this.review = review;
		this.resources = resources;
	}

	/**
	 * Returns the section keys in display order, skipping any whose text is missing or empty. For
	 * example, if only Like and Overview hold text, the result is [Overview, Like] whatever the
	 * map's order.
	 */
	@JsonIgnore
	public ArrayList<String> getOrder()
	{
		ArrayList<String> order = new ArrayList<String>();
		if(review!= null){
			final String keys[] = {"Overview", "Like", "NotLike", "WhatsNew", "Significant", "Impressions", "Features", "Interior", "Exterior", "StandardEquipment", "OptionalEquipment", "UnderTheHood", "PricingNotes"};
			for (String key : keys) {
				if(review.get(key) != null && review.get(key).length() > 0)
					order.add(key);
			}
		}
		return order;
	}

	public String getOverview(){
		return getAndParse("Overview");
	}
	
	public String getlabelOverview(){
		return resources.getString(R.string.ReviewOverview);
	}

	public String getLike(){
		return getAndParse("Like");
	}
	
	public String getlabelLike(){
		return resources.getString(R.string.ReviewLike);
	}
	
	public String getNotLike(){
		return getAndParse("NotLike");
	}
	
	public String getlabelNotLike(){
		return resources.getString(R.string.ReviewNotLike);
	}
	
	public String getWhatsNew(){
		return getAndParse("WhatsNew");
	}
	
	public String getlabelWhatsNew(){
		return resources.getString(R.string.ReviewWhatsNew);
	}
	
	public String getSignificant(){
		return getAndParse("Significant");
	}
	
	public String getlabelSignificant(){
		return resources.getString(R.string.ReviewSignificant);
	}
	
	public String getImpressions(){
		return getAndParse("Impressions");
	}
	
	public String getlabelImpressions(){
		return resources.getString(R.string.ReviewImpressions);
	}

	public String getFeatures(){
		return getAndParse("Features");
	}
	public String getlabelFeatures(){
		return resources.getString(R.string.ReviewFeatures);
	}

	public String getInterior(){
		return getAndParse("Interior");
	}
	
	public String getlabelInterior(){
		return resources.getString(R.string.ReviewInterior);
	}

	public String getExterior(){
		return getAndParse("Exterior");
	}
	
	public String getlabelExterior(){
		return resources.getString(R.string.ReviewExterior);
	}

	public String getStandardEquipment(){
		return getAndParse("StandardEquipment");
	}
	
	public String getlabelStandardEquipment(){
		return resources.getString(R.string.ReviewStandardEquipment);
	}

	public String getOptionalEquipment(){
		return getAndParse("OptionalEquipment");
	}
	
	public String getlabelOptionalEquipment(){
		return resources.getString(R.string.ReviewOptionalEquipment);
	}
	
	public String getUnderTheHood(){
		return getAndParse("UnderTheHood");
	}
	
	public String getlabelUnderTheHood(){
		return resources.getString(R.string.ReviewUnderTheHood);
	}

	public String getPricingNotes(){
		return getAndParse("PricingNotes");
	}
	
	public String getlabelPricingNotes(){
		return resources.getString(R.string.ReviewPricingNotes);
	}
	
	/**
	 * Call only for keys that getOrder returned, since a missing key passes null on. Unescaping
	 * comes first, so escaped markup such as &lt;b&gt; becomes a real tag. Html.fromHtml then
	 * interprets that tag, and toString drops the styling.
	 */
	private String getAndParse(String key){
		return Html.fromHtml(unescapeEntities(review.get(key))).toString();
	}

	/**
	 * &amp; is replaced first, so a doubly escaped "&amp;lt;" becomes "&lt;" and then "<".
	 */
	private String unescapeEntities(String str){
		return str.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;;","-" );
	}
}
