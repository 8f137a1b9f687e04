/*
 * One row of a chat list: the last message with its time and type, unread count, top flag and
 * contact details. Counts and flags such as unread_num, order_num and is_top are held as Strings,
 * so callers parse them. Only sortLetters, the checkbox flag and unread_num can be changed through
 * this class.
 */
package com.obraria.android.entity;

public class ChatListObj {
    private String project_id;
    private Object from_remark;
    private String uid;
    private String order_num;
    private String id;
    /**
     * Selection state of the row; false until setCheakboxFlag changes it.
     */
    private boolean cheakbox_flag;
    private String unread_num;
    private String message_time;
    private String fname;
    private String message_type;
    private String sortLetters;
    private String group_num;
    private String message;
    private String messageId;
    private String status;
    private String avatar;
    private String ftype;
    private String uid_type;
    private String wuid;
    private String fwuid;
    private String is_top;

    public String getIsTop ()
    {
        return is_top;
    }

    public String getAvatar ()
    {
        return avatar;
    }


    public void setSortLetters(String sortLetters){
        this.sortLetters=sortLetters;
    }

    public void setCheakboxFlag(boolean cheakbox_flag){
        this.cheakbox_flag=cheakbox_flag;
    }

    public String getFname ()
    {
        return fname;
    }

    /**
     * Replaces the count as text with no numeric check, so any String, including null, is kept.
     */
    public void setUnreadNum(String unread_num){
        this.unread_num=unread_num;
    }
    public String getFtype ()
    {
        return ftype;
    }

    public String getFwuid ()
    {
        return fwuid;
    }

    public String getMessage ()
    {
        return message;
    }
    /**
     * Backed by the camelCase field messageId, while message_time and message_type use
     * underscores.
     */
    public String getMessageId ()
    {
        return messageId;
    }
    public String getMessageTime ()
    {
        return message_time;
    }

    public String getMessageType ()
    {
        return message_type;
    }

    public String getOrderNum ()
    {
        return order_num;
    }

    public String getProjectId ()
    {
        return project_id;
    }

    public String getSortLetters ()
    {
        return sortLetters;
    }

    public String getUnreadNum ()
    {
        return unread_num;
    }
    public boolean isCheakboxFlag ()
    {
        return cheakbox_flag;
    }
}
