/*
 * Name and wuid of one meeting member; status is stored but has no getter.
 */
package com.obraria.android.entity;

public class MeetingMemberObj
{
	private String name;
	private String wuid;
	private String status;

	public String getName ()
	{
		return name;
	}

	public String getWuid ()
	{
		return wuid;
	}

}
