/*
 * Wraps one authorization code string given to the constructor.
 */
package com.bellevel.tu.subscribe.event;

public class AuthorizeEvent {
    public AuthorizeEvent(String authCode){
        this.authCode = authCode;
    }
    public String authCode;

    public String getAuthCode() {
        return authCode;
    }
}
