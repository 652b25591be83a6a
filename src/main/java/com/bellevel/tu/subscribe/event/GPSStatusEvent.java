/*
 * Wraps one GPS status string given to the constructor.
 */
package com.bellevel.tu.subscribe.event;

public class GPSStatusEvent {
    public String status;
    public GPSStatusEvent(String status){
        this.status = status;
    }
    public String getStatus() {
        return status;
    }
}
