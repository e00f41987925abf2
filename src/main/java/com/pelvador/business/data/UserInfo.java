package com.pelvador.business.data;

/**
 * The live service's account of a signed-in user.
 */
public class UserInfo {
    public String user_id;
    public String nick_name;
    public String avatar;
}
