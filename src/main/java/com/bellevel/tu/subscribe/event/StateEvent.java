/*
 * Declares no members; an instance carries nothing beyond its type.
 */
package com.bellevel.tu.subscribe.event;

public class StateEvent {
}
