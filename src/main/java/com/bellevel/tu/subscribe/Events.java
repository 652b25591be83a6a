/*
 * Bus message pairing an integer code, which listeners filter on, with a payload that getContent
 * casts unchecked to the caller's type.
 */
package com.bellevel.tu.subscribe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Events<T> {
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventCode {}

    public int code;
    public T content;
    @SuppressWarnings("unchecked")
    public <T>T getContent(){
        return (T)content;
    }
}
