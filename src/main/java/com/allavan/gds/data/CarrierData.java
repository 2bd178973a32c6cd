/*
 * Plain mutable record for one carrier row; Carrier's loader fills only id, code and name.
 */
package com.allavan.gds.data;

public class CarrierData {
	public int m_id;
	public String m_code;
	public String m_shortCode;
	public String m_name;
	public boolean m_hasTicketNumber;
	public boolean m_isLCC;
	public short m_numPassengers;
	private boolean m_isActive;
}
