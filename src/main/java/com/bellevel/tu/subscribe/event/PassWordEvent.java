/*
 * Wraps one password string given to the constructor, read back through getPassword.
 */
package com.bellevel.tu.subscribe.event;

public class PassWordEvent {
    public String password;
    public PassWordEvent(String password){
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
