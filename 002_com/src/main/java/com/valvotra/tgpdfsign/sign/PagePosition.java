package com.valvotra.tgpdfsign.sign;

/**
 * Page number plus x and y coordinates for placing an item.
 */
public class PagePosition
{
	private int page;

	private float posX;

	private float posY;

	/**
	 * @return the page
	 */
	public int getPage()
	{
		return page;
	}

	/**
	 * @param page
	 *            the page to set
	 */
	public void setPage(int page)
	{
		this.page = page;
	}

	/**
	 * @return the posX
	 */
	public float getPosX()
	{
		return posX;
	}

	/**
	 * @param posX
	 *            the posX to set
	 */
	public void setPosX(float posX)
	{
		this.posX = posX;
	}

	/**
	 * @return the posY
	 */
	public float getPosY()
	{
		return posY;
	}

	/**
	 * @param posY
	 *            the posY to set
	 */
	public void setPosY(float posY)
	{
		this.posY = posY;
	}

	/**
	 * Leaves page at 0 and both coordinates at 0.0 until the setters are called.
	 */
	public PagePosition()
	{
		
	}
	
	public PagePosition(int page, float posX, float posY) {
		this.page = page;
		this.posX = posX;
		this.posY = posY;
	}
}
