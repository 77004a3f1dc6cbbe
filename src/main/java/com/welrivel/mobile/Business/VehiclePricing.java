/*
 * Holds a vehicle's price data, filled from JSON by Jackson, and exposes a formatted price and a
 * label for each condition to data binding. The typeOfPrice code (MSRP, private party, CPO or
 * trade-in) decides which field getPrice reads for a condition, and the condition getters strip
 * ".00" from that result. Each setter that can change a shown price first captures the old
 * computed values, then assigns, then fires property change events through the inherited methods
 * so bound views refresh. setTypeOfPrice also refreshes the four labels, because Good and Fair
 * labels depend on the type.
 */
package com.welrivel.mobile.Business;

import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonProperty;

public  abstract class VehiclePricing extends DataBindingWithFetch {

	/**
	 * Condition names double as the keys looked up in the PrivateParty and TradeIn maps, so JSON
	 * keys must be spelled exactly like these.
	 */
	public static final String EXCELLENT = "Excellent";
	public static final String VERYGOOD = "VeryGood";
	public static final String GOOD = "Good";
	public static final String FAIR = "Fair";
	
	public static final String ALL_PRICES = "AllPrices";
	
	@JsonProperty("MSRP")
	private String Msrp;
	
	@JsonProperty("PrivateParty")
	private HashMap<String, String> PrivateParty;
	
	@JsonProperty("CPO")
	private String Cpo;
	
	@JsonProperty("TradeIn")
	private HashMap<String, String> TradeIn;
	
	@JsonProperty("TradeInRange")
	private HashMap<String, String> TradeInRange;
	
	@JsonProperty("CPORange")
	private String CpoRange;
	
	@JsonProperty("FPPRange")
	private String FppRange;
	
	/**
	 * Codes for typeOfPrice; getPrice and getPriceWidget branch on them, and NumberOfTypes is the
	 * count of codes, 4.
	 */
	public final static int TYPE_MSRP = 0;
	public final static int TYPE_PP = 1;
	public final static int TYPE_CPO = 2;
	public final static int TYPE_TRADEIN = 3;
	public final static int NumberOfTypes = 4;
	/**
	 * Starts as MSRP, so until setTypeOfPrice is called only the Excellent condition has a price.
	 */
	private Integer typeOfPrice = TYPE_MSRP;
	/**
	 * Returned as this same array by getCondtions, in the order Excellent, VeryGood, Good, Fair.
	 */
	private static String[] condtions = new String[] { EXCELLENT, VERYGOOD, GOOD, FAIR };
	
	@JsonProperty("FPP")
	private String Fpp; 
	
	
	/**
	 * Private party and trade-in give a price for all four conditions, so only they show a
	 * condition name; any other type gives "", which blanks the Good and Fair labels.
	 */
	public String getConditionLabel(String condition)
	{
		return (typeOfPrice == TYPE_PP || typeOfPrice == TYPE_TRADEIN)? condition:"";
	}

	public String getCpo() {
		return Cpo;
	}
	
	/**
	 * Excellent and Very Good labels are fixed whatever the type, unlike Good and Fair.
	 */
	public String getExcellentLabel() {
		return "Excellent";
	}
	
	/**
	 * In MSRP mode with Msrp "$26,280.00" this returns "$26,280".
	 */
	public String getExcellentPrice() {
		return formatPrice(getPrice(EXCELLENT));
	}
	
	public String getVeryGoodLabel() {
		return "Very Good";
	}
	
	/**
	 * In MSRP or CPO mode getPrice returns "" for VeryGood, so this gives "".
	 */
	public String getVeryGoodPrice() {
		return formatPrice(getPrice(VERYGOOD));
	}
	
	public String getFairLabel() {
		return getConditionLabel(FAIR);
	}
	
	public String getFairPrice() {
		return formatPrice(getPrice(FAIR));
	}
	
	public String getGoodLabel() {
		return getConditionLabel(GOOD);
	}
	
	public String getGoodPrice() {
		return formatPrice(getPrice(GOOD));
	}

	public String getMsrp() {
		return Msrp;
	}

	
	/**
	 * Drops every ".00", so "$12,500.00" becomes "$12,500". A null price stays null.
	 */
	public String formatPrice(String price){
		return price == null ? null : price
				.replace(".00", "");
	}
	
	/**
	 * Keys of PrivateParty and TradeIn must match the condition constants exactly; only Excellent
	 * is compared ignoring case. MSRP and CPO answer only for Excellent and give "" for any other
	 * condition. A missing map, or a missing map key, yields null.
	 */
	public String getPrice(String condition) {
		boolean isConditionExcellent = condition.equalsIgnoreCase(EXCELLENT);
		// condition must not be null, since equalsIgnoreCase is called on it. Trace for CPO with
		// "Good": not MSRP, not PP, CPO but not Excellent, not trade-in, so the result is "".
		return typeOfPrice == TYPE_MSRP && isConditionExcellent? 
				Msrp: (
				typeOfPrice == TYPE_PP? 
				(PrivateParty == null ? null : PrivateParty.get(condition)): (
				typeOfPrice == TYPE_CPO && isConditionExcellent? 				
				Cpo:
				typeOfPrice == TYPE_TRADEIN ? 
				(TradeIn == null ? null : TradeIn.get(condition)) : "")
				);
	}
	
	/**
	 * Reads PrivateParty whatever the type and without formatting; PrivateParty must be set, or
	 * get is called on null.
	 */
	public String getMyPrice(String condition) {
		return PrivateParty.get(condition);
	}

	/**
	 * Unlike getPrice, MSRP and CPO return their single value for any condition; CPO with "Good"
	 * gives Cpo here but "" from getPrice.
	 */
	public String getPriceWidget(String condition) {
		return typeOfPrice == TYPE_MSRP ? Msrp : typeOfPrice == TYPE_CPO ? Cpo  
				: getPrice(condition);
	}
	
	public HashMap<String, String> getPrivateParty() {
		return PrivateParty;
	}

	/**
	 * Unformatted and independent of typeOfPrice; requires PrivateParty to be set.
	 */
	public String getPrivatePartyExcellent() {
		return PrivateParty.get(EXCELLENT);
	}
	
	public HashMap<String, String> getTradeIn() {
		return TradeIn;
	}

	/**
	 * Unformatted and independent of typeOfPrice; requires TradeIn to be set.
	 */
	public String getTradeInExcellent() {
		return TradeIn.get(EXCELLENT);
	}

	public Integer getTypeOfPrice() {
		return typeOfPrice;
	}

	public void setCpo(String Cpo) {
		// The old price is taken before assignment because getExcellentPrice is computed from the
		// fields; CPO feeds only the Excellent condition, so only that event is fired.
		String excellentPriceOld = getExcellentPrice();
		this.Cpo = Cpo;
		firePropertyChange("ExcellentPrice", excellentPriceOld, getExcellentPrice());
	}
	
	public String getFpp() {
		return Fpp;
	}

	public void setFpp(String fpp) {
		String oldFpp = this.Fpp;
		Fpp = fpp;
		firePropertyChange("Fpp", oldFpp, this.Fpp);
	}

	public void setMsrp(String Msrp) {
		String excellentPriceOld = getExcellentPrice();
		this.Msrp = Msrp;
		firePropertyChange("ExcellentPrice", excellentPriceOld, getExcellentPrice());		
	}

	public void setPrivateParty(HashMap<String, String> privateParty) {
		// In private party mode this map feeds every condition, so all four old prices are
		// captured before the map is replaced.
		String excellentPriceOld = getExcellentPrice();
		String veryGoodPriceOld = getVeryGoodPrice();
		String goodPriceOld = getGoodPrice();
		String fairPriceOld = getFairPrice();
		PrivateParty = privateParty;
		firePriceChange(excellentPriceOld, veryGoodPriceOld, goodPriceOld,
				fairPriceOld);
	}

	public void setTradeIn(HashMap<String, String> tradeIn) {
		String excellentPriceOld = getExcellentPrice();
		String veryGoodPriceOld = getVeryGoodPrice();
		String goodPriceOld = getGoodPrice();
		String fairPriceOld = getFairPrice();
		TradeIn = tradeIn;
		firePriceChange(excellentPriceOld, veryGoodPriceOld, goodPriceOld,
				fairPriceOld);
	}

	public void setTypeOfPrice(Integer typeOfPrice) {
		Integer oldValue = this.typeOfPrice;
		// Prices and labels both depend on typeOfPrice, so every old value must be read before the
		// type changes.
		String excellentPriceOld = getExcellentPrice();
		String veryGoodPriceOld = getVeryGoodPrice();
		String goodPriceOld = getGoodPrice();
		String fairPriceOld = getFairPrice();
		String excellentLabelOld = getExcellentLabel();
		String veryGoodLabelOld = getVeryGoodLabel();
		String goodLabelOld = getGoodLabel();
		String fairLabelOld = getFairLabel();
		this.typeOfPrice = typeOfPrice;
		firePropertyChange("TypeOfPrice", oldValue, typeOfPrice);
		firePriceChange(excellentPriceOld, veryGoodPriceOld, goodPriceOld,
				fairPriceOld);
		// Labels are fired through forceFirePropertyChange, unlike prices, which use
		// firePropertyChange.
		fireLabelChange(excellentLabelOld, veryGoodLabelOld, goodLabelOld,
				fairLabelOld);
		
	}

	private void fireLabelChange(String excellentLabelOld,
			String veryGoodLabelOld, String goodLabelOld, String fairLabelOld) {
		forceFirePropertyChange("ExcellentLabel", excellentLabelOld, getExcellentLabel());
		forceFirePropertyChange("VeryGoodLabel", veryGoodLabelOld, getVeryGoodLabel());
		forceFirePropertyChange("GoodLabel", goodLabelOld, getGoodLabel());
		forceFirePropertyChange("FairLabel", fairLabelOld, getFairLabel());
	}

	private void firePriceChange(String excellentPriceOld,
			String veryGoodPriceOld, String goodPriceOld, String fairPriceOld) {
		firePropertyChange("ExcellentPrice", excellentPriceOld, getExcellentPrice());
		firePropertyChange("VeryGoodPrice", veryGoodPriceOld, getVeryGoodPrice());
		firePropertyChange("GoodPrice", goodPriceOld, getGoodPrice());
		firePropertyChange("FairPrice", fairPriceOld, getFairPrice());
	}

	public static String[] getCondtions() {
		return condtions;
	}

	public void setMileageEntered() {
		// Re-sets the current type, re-running the snapshot-and-fire sequence of setTypeOfPrice
		// with the same type, so the price and label events are issued again.
		setTypeOfPrice(typeOfPrice);
		
	}

	public  HashMap<String, String> getTradeInRange() {
		return TradeInRange;
	}

	/**
	 * The range values do not feed getPrice, so only their own property event is fired.
	 */
	public void setTradeInRange(HashMap<String, String> tradeInRange) {
		HashMap<String, String> oldValue = TradeInRange;
		TradeInRange = tradeInRange;
		firePropertyChange("TradeInRange", oldValue, TradeInRange);
	}

	public String getCpoRange() {
		return CpoRange;
	}

	public void setCpoRange(String cpoRange) {
		String oldValue = CpoRange;
		CpoRange = cpoRange;
		firePropertyChange("CpoRange", oldValue, CpoRange);
	}

	public String getFppRange() {
		return FppRange;
	}

	public void setFppRange(String fppRange) {
		String oldValue = FppRange;
		FppRange = fppRange;
		firePropertyChange("FppRange", oldValue, FppRange);
	}

}
