/*
 * Holds a person's card profile as plain fields. No constructor or setter in the class assigns any
 * field, so each String getter returns null and each int getter returns 0 until the fields are
 * filled from outside these methods.
 */
package com.obraria.android.entity;

/**
 * Card data with getters only; member_card_id, is_partner, status, remark, job, webim_avatar, dongid
 * and mid have no accessor here.
 */
public class CardObj
{
	private String member_card_id;
	private int is_partner;
	private String project_experience;
	private String remark;
	private String job;
	private String sex;
	private String status;
	private String uid;
	private String position;
	private String phone;
	private String customer_experience;
	private int is_customer;
	private String webim_avatar;
	private String work_life;
	private int webim_id;
	private String name;
	private String avatar;
	private String education;
	private String dongid;
	private String email;
	private String mid;
	public String getAvatar ()
	{
		return avatar;
	}
	public String getCustomerExperience ()
	{
		return customer_experience;
	}
	public String getEducation ()
	{
		return education;
	}
	public String getEmail ()
	{
		return email;
	}
	/**
	 * Returns the raw int rather than a boolean, so callers decide which values count as a
	 * customer.
	 */
	public int getIsCustomer ()
	{
		return is_customer;
	}
	public String getName ()
	{
		return name;
	}
	public String getPhone ()
	{
		return phone;
	}
	public String getPosition ()
	{
		return position;
	}
	public String getProjectExperience ()
	{
		return project_experience;
	}
	public String getSex ()
	{
		return sex;
	}
	public String getUid ()
	{
		return uid;
	}
	/**
	 * Kept as an int, unlike uid, which is held and returned as a String.
	 */
	public int getWebimId ()
	{
		return webim_id;
	}
	public String getWorkLife ()
	{
		return work_life;
	}

}
