/*
 * Mutable id and name pair with plain getters and setters and no checks; both fields start as
 * null.
 */
package com.obraria.android.entity;

public class CardEditItemSelectObj
{
	private String id;
	private String name;

	public String getId ()
	{
		return id;
	}

	public void setId (String id)
	{
		this.id = id;
	}

	public String getName ()
	{
		return name;
	}

	public void setName (String name)
	{
		this.name = name;
	}
}
