/*
 * Carries the context of one chat message: sender and receiver ids, message content and type, and
 * meeting details with a member list. Only uid, uid_type and allowed_wuid have setters; the other
 * fields are either read through getters or have no accessor at all. Title and several meeting
 * fields are typed Object, so callers must check or cast their runtime type.
 */
package com.obraria.android.entity;

import java.util.List;

public class ChatContextObj
{
	private Object invited_type;

	/**
	 * Typed Object, so a caller casts to whatever runtime type it expects.
	 */
	public Object getAllowedWuid() {
		return allowed_wuid;
	}

	public void setAllowedWuid(Object allowed_wuid) {
		this.allowed_wuid = allowed_wuid;
	}

	private Object allowed_wuid;
	private String fromid;
	private Object title;
	private Object rejected_wuid;
	private String message_id;
	private String uid;
	/**
	 * Null when never set, not an empty list.
	 */
	private List<MeetingMemberObj> meeting_member;
	private String created_at;
	private String avatar;
	private String toid;
	private String to_type;
	private String name;
	private Object send_type;
	private String id;
	private Object meeting_end;
	private Object meeting_start;
	private String remark;
	private String is_read;
	private String uid_type;
	private Object invited_wuid;
	private String voice_status;
	private Object meeting_content;
	private Object meeting_type;
	private String message_content;
	private String message_type;

	public void setUid(String uid){
		this.uid=uid;
	}

	public String getAvatar ()
	{
		return avatar;
	}

	public void setUidType(String uid_type){
		this.uid_type=uid_type;
	}

	public String getFromid ()
	{
		return fromid;
	}

	public Object getMeetingContent ()
	{
		return meeting_content;
	}

	public Object getMeetingEnd ()
	{
		return meeting_end;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen through this
	 * object.
	 */
	public List<MeetingMemberObj> getMeetingMember ()
	{
		return meeting_member;
	}

	public Object getMeetingStart ()
	{
		return meeting_start;
	}

	public Object getMeetingType ()
	{
		return meeting_type;
	}

	public String getMessageContent ()
	{
		return message_content;
	}

	public String getMessageId ()
	{
		return message_id;
	}

	public String getMessageType ()
	{
		return message_type;
	}

	public String getName ()
	{
		return name;
	}

	public Object getTitle ()
	{
		return title;
	}

	public String getToid ()
	{
		return toid;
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
