/*
 * Wraps one borrow identifier string given to the constructor.
 */
package com.bellevel.tu.subscribe.event;

public class BorrowEvent {
    public BorrowEvent(String borrowId){
        this.borrowId = borrowId;
    }
    public  String borrowId;

    public String getBorrowId() {
        return borrowId;
    }
}
