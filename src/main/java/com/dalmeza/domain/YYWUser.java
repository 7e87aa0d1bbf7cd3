package com.dalmeza.domain;

/**
 * The signed-in account: the platform's ids and token, and the SDK server's.
 */
public class YYWUser {
    //平台用户id
    public String uid;
    //平台用户名称
    public String userName;
    //平台需要校验的token
    public String token;
    //yyw服务器token
    public String yywtoken;
    //yyw服务器用户ID
    public String yywuid;
    //yyw服务器用户名
    public String yywusername;
}
