/*
 * Entry in a selectable list of group users. cheakbox_flag records whether the entry is ticked,
 * starts false and is the only field a caller can change; the other fields, including both uid and
 * wuid, are read-only through getters.
 */
package com.obraria.android.entity;

public class GroupChooseUserObj
{
	private String created_at;
	private String group_id;
	private String sortLetters;
	private String status;
	private String avatar;
	private String remark;
	private String uid;
	private String wuid;
	private String id;
	private String uid_type;
	private boolean cheakbox_flag;
	private String name;

	public String getAvatar ()
	{
		return avatar;
	}

	public void setCheakboxFlag(boolean cheakbox_flag){
		this.cheakbox_flag=cheakbox_flag;
	}
	public String getId ()
	{
		return id;
	}

	public String getName ()
	{
		return name;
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

	public String getWuid ()
	{
		return wuid;
	}

	public boolean isCheakboxFlag ()
	{
		return cheakbox_flag;
	}

}
