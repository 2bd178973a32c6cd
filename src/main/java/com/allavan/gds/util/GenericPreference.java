/*
 * Keeps a set of on/off flags packed into one int, where each flag's bit is 1 shifted left by its
 * position minus one.
 */
package com.allavan.gds.util;

public class GenericPreference<E extends GenericPreferenceBit> {
    
     private int m_preferences = 0;
    
    
    public GenericPreference(int preferences) {
        m_preferences = preferences;
    }
    
    public GenericPreference() {
        super();
    }
    
    private static int leftShift(GenericPreferenceBit bit) {
        return 1 << (bit.getBitPosition()-1);
    }
    
    public void updatePrivelege(E bit, boolean privelege) {
        if(privelege) {
            m_preferences |= leftShift(bit);
        } else {
            // Clearing ANDs with a mask that lacks the target bit: with value 5 and position 3, 5
            // & (MAX_VALUE - 4) gives 1.
            m_preferences &= (Integer.MAX_VALUE - leftShift(bit));
        }
    }
    
    public boolean isPriveledgeSet(E bit) {
        if((m_preferences & leftShift(bit)) > 0) {
            return true;
        }
        return false;
    }
    
    public int getIntValue() {
        return m_preferences;
    }
    
    public void setIntValue(int privelegevalue) {
        this.m_preferences = privelegevalue;
    }
    
}
