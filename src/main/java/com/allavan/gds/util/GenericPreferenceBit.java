package com.allavan.gds.util;

/**
 * Implemented by enum values whose bit positions GenericPreference packs into one int; positions
 * start at 1.
 */
public interface GenericPreferenceBit {
    /**
     * Priveledge are stored as bit values. This fucntion returns the position of bit for the 
     * respective enum value.
     * 
     * Please note that 1 is left shifted by this value minus 1 i.e if bit value for a certain position is 3 
     * the int value will be calculated by doing: 1<<2 = 4;
     * @return
     */
    int getBitPosition();
    
    String getDescription();

    
    
}
