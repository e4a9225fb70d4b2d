/*
 * Holds one slot number, settable but not readable through this class.
 */
package com.fentavex.net.forum.model.state;

public class SlotHolder {

    private int slot;

    public void setSlot(int slot) {
        this.slot = slot;
    }
}
