/*
 * Holds new-vehicle summary data read from JSON: ad category codes, bed length, drivetrain,
 * engine, transmission, and city and highway fuel economy. Apart from the IAdvertisingCategory
 * accessors and toString, each member just reads or writes one field. toString joins the
 * powertrain and economy fields into a one-line summary.
 */
package com.welrivel.mobile.Business;

import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings("serial")
public class VehicleNew extends Business implements IAdvertisingCategory
{
    @JsonProperty("AdCat")
	private String AdCat;
	
	@JsonProperty("AdCatShort")
	private String AdCatShort;

	@JsonProperty("BedLength")
	private String BedLength;

	@JsonProperty("Drivetrain")
	private String Drivetrain;

	@JsonProperty("Engine")
	private String Engine;

	@JsonProperty("MpgCity")
	private int MpgCity;

	/**
	 * The JSON key is MpgHwy, while the field and its accessors say Highway.
	 */
	@JsonProperty("MpgHwy")
	private int MpgHighway;

	@JsonProperty("Transmission")
	private String Transmission;
	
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
	
	public String getBedLength()
	{
		return BedLength;
	}

	public String getDrivetrain()
	{
		return Drivetrain;
	}

	public String getEngine()
	{
		return Engine;
	}

	public int getMpgCity()
	{
		return MpgCity;
	}

	public int getMpgHighway()
	{
		return MpgHighway;
	}

	public String getTransmission()
	{
		return Transmission;
	}

	public void setBedLength(String BedLength)
	{
		this.BedLength = BedLength;
	}

	public void setDrivetrain(String Drivetrain)
	{
		this.Drivetrain = Drivetrain;
	}

	public void setEngine(String Engine)
	{
		this.Engine = Engine;
	}

	public void setMpgCity(int MpgCity)
	{
		this.MpgCity = MpgCity;
	}

	public void setMpgHighway(int MpgHighway)
	{
		this.MpgHighway = MpgHighway;
	}

	public void setTransmission(String Transmission)
	{
		this.Transmission = Transmission;
	}

	/**
	 * Example: transmission "Automatic", engine "V6", 20 city, 28 highway and drivetrain "AWD"
	 * give "Automatic, V6 City 20 Hwy 28 AWD". Unset strings print as null and unset mpg values as
	 * 0.
	 */
	@Override
	public String toString()
	{
		return Transmission + ", " + Engine + " City " + MpgCity + " Hwy " + MpgHighway + " " + Drivetrain;
	}
	
}
