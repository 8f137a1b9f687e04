package com.obraria.android.entity;

/**
 * Account data for one user. Only id, auth_key, webim_id and the platform flag have getters; the
 * remaining fields, many typed Object, are stored but not exposed by this class.
 */
public class UserInfo
{
    private int id;
    private String username;
    private boolean platform;
    private String phone;
    private Object escape;
    private Object password_init;
    private Object position;
    private Object other_tel;
    private Object last_freeze_id;
    private int pid;
    private String dongid;
    private int security_setting;
    private int ae_status;
    private Object member_company_info_id;
    private int status;
    private Object freeze_times;
    private Object deposit_free;
    private int updated_at;
    private String auth_key;
    private Object wechat;
    private Object avatar;
    private String env;
    private String email;
    private String created_at;
    private Object ae_id;
    private int webim_id;
    private Object money;
    private int member_from;
    private int adduser;
    private int notice;

    public String getAuthKey(){
        return auth_key;
    }

    public int getId(){
        return id;
    }

    public int getWebimId ()
    {
        return webim_id;
    }

    /**
     * Boolean getter in is-form; returns false until the field is set.
     */
    public boolean isPlatform(){
        return platform;
    }

}
