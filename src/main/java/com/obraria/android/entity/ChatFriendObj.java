/*
 * Describes one chat friend. sortLetters is the only field with a setter, so a caller can assign
 * it after the record's other fields are in place.
 */
package com.obraria.android.entity;

public class ChatFriendObj
{
	private String created_at;
	private String remark;
	private String fwuid;
	private String sortLetters;
	private String status;
	private String avatar;
	private String ftype;
	private String remark_py;
	private String uid;
	private String wuid;
	private String id;
	private String uid_type;

	public String getAvatar ()
	{
		return avatar;
	}

	/**
	 * Stores any value, including null; nothing here derives it from remark or the other fields.
	 */
	public void setSortLetters(String sortLetters){
		this.sortLetters=sortLetters;
	}

	public String getFwuid ()
	{
		return fwuid;
	}

	public String getRemark ()
	{
		return remark;
	}

	public String getSortLetters ()
	{
		return sortLetters;
	}

	public String getUid ()
	{
		return uid;
	}

	public String getUidType ()
	{
		return uid_type;
	}
}
