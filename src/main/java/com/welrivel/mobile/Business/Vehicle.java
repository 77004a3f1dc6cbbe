/*
 * Holds one vehicle's JSON details (photos, review, sponsored media, 360 frames, generation) on
 * top of the prices inherited from VehiclePricing, and reports edits as property-change events.
 * The setters for mileage, invoice, condition and the CPO and NCBB values fire named events. copy
 * takes in a whole OptionsPrice result and fires ALL_PRICES. The condition picks which entry of
 * the private-party and trade-in maps is returned, with NA as the fallback.
 */
package com.welrivel.mobile.Business;

import com.welrivel.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class Vehicle extends VehiclePricing implements IHttpFetch, IAdvertisingCategory
{
	/**
	 * Returned by the by-condition getters when no value can be picked, and checked by
	 * isValidPrice.
	 */
	public static final String NOT_AVAILABLE = "NA";
	public static final String PROPERTY_MILEAGE = "Mileage";
	
	@JsonProperty("Photos")
	private ArrayList<Photo> Photos;
	
	@JsonProperty("Review")	
	private Review Review;
	
	@JsonProperty("SponsoredVideos")
	private List<HashMap<String,String>> SponsoredVideos;
	
	@JsonProperty("VehicleName")
	private String VehicleName;

	@JsonProperty("DataVersion")
	private HashMap<String, String> DataVersion;
	
	@JsonProperty("ImageUrl")
	private String imageUrl;
	
	@JsonProperty("AdCat")
	private String AdCat;

	@JsonProperty("AdCatShort")
	private String AdCatShort;
	
	@JsonProperty("Invoice")
	private String Invoice;
	
	@JsonProperty("MileageZeroPoint")
	private String MileageZeroPoint;
	
	@JsonProperty("CPOMileage")
	private String CpoMileage;
	
	@JsonProperty("NCBB")
	private String Ncbb;
	
	@JsonProperty("NCBBRange")
	private String NcbbRange;
	
	/**
	 * Options and specifications start as new instances, so their getters return non-null until a
	 * setter passes null.
	 */
	private Options options = new Options();

	private Specifications specifications = new Specifications();

    /**
     * Stores a string resource id (R.string.Excellent, VeryGood, Good or Fair), not the 1 to 4
     * codes of UsedCarCriteria. getValueByCondition compares against these ids, and Good is the
     * default.
     */
    private int Condition = R.string.Good;

	public List<String> SponsoredPhotos;

	@JsonProperty("ThreeSixty")
	private ThreeSixty ThreeSixty;
	
	@JsonProperty("GenerationId")
	private int GenerationId;
	
	/**
	 * Starts as "" rather than null, and setMileage reports that old value in its first event.
	 */
	private String mileage = "";

	
	public int getGenerationId()
	{
		return GenerationId;
	}

	public void setGenerationId(int generationId)
	{
		GenerationId = generationId;
	}

	public String getCpoMileage()
	{
		return CpoMileage;
	}

	public HashMap<String, String> getDataVersion()
	{
		return DataVersion;
	}

	public String getInvoice()
	{
		return Invoice;
	}

	public String getMileageZeroPoint()
	{
		return MileageZeroPoint;
	}

	public String getNcbb()
	{
		return Ncbb;
	}

	public String getNcbbRange()
	{
		return NcbbRange;
	}

	public Options getOptions()
	{
		return options;
	}

	public ArrayList<Photo> getPhotos()
	{
		return Photos;
	}

	public Review getReview()
	{
		return Review;
	}

	public List<HashMap<String, String>> getSponsoredVideos()
	{
		return SponsoredVideos;
	}

	public String getVehicleName()
	{
		return VehicleName;
	}

	/**
	 * This setter and the ones like it capture the previous value first, so the event carries both
	 * old and new values. Each event is named after its field.
	 */
	public void setCpoMileage(String CpoMileage)
	{
		String oldValue = this.CpoMileage;
		this.CpoMileage = CpoMileage;
		firePropertyChange("CpoMileage", oldValue, CpoMileage);
		
	}

	public void setDataVersion(HashMap<String, String> dataVersion)
	{
		this.DataVersion = dataVersion;
	}

	public void setInvoice(String Invoice)
	{
		String oldValue = this.Invoice;
		this.Invoice = Invoice;
		firePropertyChange("Invoice", oldValue, Invoice);
	}

	public void setMileageZeroPoint(String MileageZeroPoint)
	{
		String oldValue = this.MileageZeroPoint;
		this.MileageZeroPoint = MileageZeroPoint;
		firePropertyChange("MileageZeroPoint", oldValue, MileageZeroPoint);
	}

	public void setNcbb(String Ncbb)
	{
		String oldValue = this.Ncbb;
		this.Ncbb = Ncbb;
		firePropertyChange("Ncbb", oldValue, Ncbb);
	}

	public void setOptions(Options options)
	{
		this.options = options;
	}

	public void setPhotos(ArrayList<Photo> photos)
	{
		Photos = photos;
	}

	public void setReview(Review Review)
	{
		this.Review = Review;
	}

	public void setSponsoredVideos(List<HashMap<String, String>> SponsoredVideos)
	{
		this.SponsoredVideos = SponsoredVideos;
	}

	public void setVehicleName(String VehicleName)
	{
		this.VehicleName = VehicleName;
	}

	public void setMileage(String mileage)
	{
		String oldValue = this.mileage;
		this.mileage = mileage;
		// Fires under the PROPERTY_MILEAGE constant, so listeners can match on it instead of a
		// literal.
		firePropertyChange(PROPERTY_MILEAGE, oldValue, mileage);

	}

	public String getMileage()
	{
		return mileage;
	}
  	
  	@Override
	public Class<?> getTheClass()
	{
		return Vehicle.class;
	}

	/**
	 * Copies each price and range from the options-price result, then the selected equipment. It
	 * finishes by firing ALL_PRICES with null old and new values, so listeners refresh every price
	 * at once.
	 */
	public void copy(OptionsPrice optionsPrice)
	{
		setFpp(optionsPrice.getFpp());
		
		setFppRange(optionsPrice.getFppRange());
		setCpo(optionsPrice.getCpo());
		setCpoRange(optionsPrice.getCpoRange());
		setMsrp(optionsPrice.getMsrp());
		setTradeIn(optionsPrice.getTradeIn());
		setTradeInRange(optionsPrice.getTradeInRange());
		setPrivateParty(optionsPrice.getPrivateParty());
		
		getOptions().setSelectedEquipment(optionsPrice.getSelectedOptions());
		firePropertyChange(ALL_PRICES, null, null);		
	}

	public void setSpecifications(Specifications specifications)
	{
		this.specifications = specifications;
	}

	public Specifications getSpecifications()
	{
		return specifications;
	}

	@Override
	protected String getPath()
	{
		return "/vehicle?";
	}

	public ThreeSixty getThreeSixty()
	{
		return ThreeSixty;
	}

	public void setThreeSixty(ThreeSixty threeSixty)
	{
		this.ThreeSixty = threeSixty;
	}
	
	/**
	 * Frames in the URL mask are numbered from 1, so index 0 formats the mask with 1. Returns ""
	 * when there is no ThreeSixty data or the index is not below the frame count. Example: with 36
	 * frames, index 35 gives frame 36 and index 36 gives "".
	 */
	public String get360ImageUrl(int indexZeroBased)
	{
		String results = "";
		
		if (ThreeSixty != null && indexZeroBased < ThreeSixty.getFrameCount())
			results = String.format(ThreeSixty.getUrlMask(), indexZeroBased + 1);
		
		return results;
	}

	/**
	 * The stored value is only a path; the host prefix is added on each read, not stored.
	 */
	public String getImageUrl()
	{
		return "http://file.vehicleimages.example/files" + imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	@Override
	public String getAdCat()
	{
		return AdCat;
	}

	@Override
	public void setAdCat(String AdCat)
	{
		this.AdCat = AdCat;
	}

	@Override
	public String getAdCatShort()
	{
		return AdCatShort;
	}

	@Override
	public void setAdCatShort(String AdCatShort)
	{
		this.AdCatShort = AdCatShort;
	}

    public int getCondition()
    {
        return Condition;
    }

    /**
     * A new condition changes what the by-condition getters return, and the "Condition" event lets
     * listeners refresh them.
     */
    public void setCondition(int condition)
    {
		int oldValue = Condition;
        Condition = condition;
		firePropertyChange("Condition", oldValue, condition);

    }
    
    public String getPrivatePartyByCondition() {
    	return getValueByCondition(getPrivateParty());
    }
    
    public String getTradeInByCondition() {
    	return getValueByCondition(getTradeIn());
	}
    
    public String getTradeInRangeByCondition() {
    	return getValueByCondition(getTradeInRange());
	}
    
    /**
     * Example: with Condition set to R.string.VeryGood, a trade-in map yields its VERYGOOD entry.
     * A null map, or a condition outside the four ids, yields NA. A map that lacks the key yields
     * null, not NA.
     */
    private String getValueByCondition(HashMap<String, String> map) {

		if (map != null) {
			if (Condition == R.string.Excellent)
				return map.get(EXCELLENT);
			if (Condition == R.string.VeryGood)
				return map.get(VERYGOOD);
			if (Condition == R.string.Good)
				return map.get(GOOD);
			if (Condition == R.string.Fair)
				return map.get(FAIR);
		}
		return NOT_AVAILABLE;
	}

	/**
	 * Compares by value, so priceStr must not be null. Any string other than NA counts as valid,
	 * including the empty string.
	 */
	public static boolean isValidPrice(String priceStr) {
		return !priceStr.equals(Vehicle.NOT_AVAILABLE);
	}

}
