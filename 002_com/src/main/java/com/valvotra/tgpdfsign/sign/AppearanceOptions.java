/*
 * Holds eight independent boolean display flags, each read and written through a plain getter and
 * setter pair with no checks, side effects or links between flags.
 */
package com.valvotra.tgpdfsign.sign;

public class AppearanceOptions
{
	/**
	 * Every flag starts as true, so a new instance asks for every item to be shown and a caller
	 * only needs to call the setters for the items it wants to hide.
	 */
	private boolean showSignerName = true;

	private boolean showSignDate = true;

	private boolean showReason = true;

	private boolean showLocation = true;

	private boolean showLogo = true;

	private boolean showSealImage = true;

	private boolean showTimeStamp = true;

	private boolean showCertInfo = true;

	/**
	 * Getters return the field directly, so a change made by a setter is seen by the next read.
	 */
	public boolean isShowSignerName()
	{
		return showSignerName;
	}

	public void setShowSignerName(boolean showSignerName)
	{
		this.showSignerName = showSignerName;
	}

	public boolean isShowSignDate()
	{
		return showSignDate;
	}

	public void setShowSignDate(boolean showSignDate)
	{
		this.showSignDate = showSignDate;
	}

	public boolean isShowReason()
	{
		return showReason;
	}

	public void setShowReason(boolean showReason)
	{
		this.showReason = showReason;
	}

	public boolean isShowLocation()
	{
		return showLocation;
	}

	public void setShowLocation(boolean showLocation)
	{
		this.showLocation = showLocation;
	}

	public boolean isShowLogo()
	{
		return showLogo;
	}

	public void setShowLogo(boolean showLogo)
	{
		this.showLogo = showLogo;
	}

	public boolean isShowSealImage()
	{
		return showSealImage;
	}

	public void setShowSealImage(boolean showSealImage)
	{
		this.showSealImage = showSealImage;
	}

	public boolean isShowTimeStamp()
	{
		return showTimeStamp;
	}

	public void setShowTimeStamp(boolean showTimeStamp)
	{
		this.showTimeStamp = showTimeStamp;
	}

	public boolean isShowCertInfo()
	{
		return showCertInfo;
	}

	public void setShowCertInfo(boolean showCertInfo)
	{
		this.showCertInfo = showCertInfo;
	}
}
