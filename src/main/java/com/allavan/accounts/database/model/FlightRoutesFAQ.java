/*
 * Persists one summary row per source and destination code pair. A row holds first, last, fastest
 * and busiest carrier codes, flight times, counts, and carrier details as a JSON string. The JSON
 * column and a transient CarrierInfo object are kept in step: setCarrierInfo serialises at once,
 * and getCarrierInfo parses the stored JSON lazily and caches the result. Ids come from a hi/lo
 * sequence generator declared on this class.
 */
package com.allavan.accounts.database.model;

import com.allavan.b2c.seo.data.CarrierInfo;
import com.pelvevan.database.model.BasePersistentEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * The unique constraint on srcCode and destCode means the database rejects a second row for the
 * same route pair.
 */
@Entity
@Table(uniqueConstraints=@UniqueConstraint(columnNames={"srcCode","destCode"}))
public class FlightRoutesFAQ extends BasePersistentEntity {
	
	 // With seqhilo and max_lo 5, each value drawn from the named sequence covers a block of ids,
	 // so ids are handed out in runs and are not consecutive across sessions.
	 @Id @GeneratedValue(generator="flightroutesfaq_seq")
	    @GenericGenerator(name="flightroutesfaq_seq", strategy="seqhilo", parameters = {
	                    @Parameter(name="max_lo", value="5"),
	                    @Parameter(name="sequence", value="flight_routes_faq_id_hilo_sequence") })
	protected Long id;
	
	// The route and carrier code columns hold at most 4 characters.
	@Column(length = 4)
	private String srcCode;
	
	@Column(length = 4)
	private String destCode;
	
	@Column(length = 4)
	private String firstFlightCarrier;

	@Column(length = 4)
	private String lastFlightCarrier;

	@Column(length = 4)
	private String fastestFlightCarrier;

	@Column(length = 4)
	private String maxFlightsCarrier;

	
	private Date firstFlightTime;
	
	private Date lastFlightTime;

	private long minDuration;

	private  int totalFlights;
	
	private int totalDirectFlights;

	// This field is read and written through getMaxFlightsNoCarrier and setMaxFlightsNoCarrier,
	// not accessors named after it.
	private int maxFlightsCarrierCount;
	
	// Holds the serialised CarrierInfo; write it through setCarrierInfo so the cached object and
	// this column agree.
	@Column(length=9000)
	private String carrierInfoJson;
	
	private boolean isDomestic;

	// This field is transient, so it is not persisted and is empty after loading; the first
	// getCarrierInfo call rebuilds it from carrierInfoJson.
	private transient CarrierInfo carrierInfo;


	

	public int getTotalFlights() {
		return totalFlights;
	}

	public void setTotalFlights(int totalFlights) {
		this.totalFlights = totalFlights;
	}

	public int getTotalDirectFlights() {
		return totalDirectFlights;
	}

	public void setTotalDirectFlights(int totalDirectFlights) {
		this.totalDirectFlights = totalDirectFlights;
	}

	public String getSrcCode() {
		return srcCode;
	}

	public void setSrcCode(String srcCode) {
		this.srcCode = srcCode;
	}

	public String getDestcode() {
		return destCode;
	}

	public void setDestcode(String destcode) {
		this.destCode = destcode;
	}

	public Boolean getIsDomestic() {
		return isDomestic;
	}

	// The Boolean is unboxed into the primitive field, so a null argument throws
	// NullPointerException; setDomestic takes the primitive directly.
	public void setIsDomestic(Boolean isDomestic) {
		this.isDomestic = isDomestic;
	}
	public Date getFirstFlightTime() {
		return firstFlightTime;
	}

	public void setFirstFlightTime(Date firstFlightTime) {
		this.firstFlightTime = firstFlightTime;
	}

	public String getFirstFlightCarrier() {
		return firstFlightCarrier;
	}

	public void setFirstFlightCarrier(String firstFlightCarrier) {
		this.firstFlightCarrier = firstFlightCarrier;
	}

	public Date getLastFlightTime() {
		return lastFlightTime;
	}

	public void setLastFlightTime(Date lastFlightTime) {
		this.lastFlightTime = lastFlightTime;
	}

	public String getLastFlightCarrier() {
		return lastFlightCarrier;
	}

	public void setLastFlightCarrier(String lastFlightCarrier) {
		this.lastFlightCarrier = lastFlightCarrier;
	}

	public long getMinDuration() {
		return minDuration;
	}

	public void setMinDuration(long minDuration) {
		this.minDuration = minDuration;
	}

	public String getFastestFlightCarrier() {
		return fastestFlightCarrier;
	}

	public void setFastestFlightCarrier(String fastestFlightCarrier) {
		this.fastestFlightCarrier = fastestFlightCarrier;
	}

	public int getMaxFlightsNoCarrier() {
		return maxFlightsCarrierCount;
	}

	public void setMaxFlightsNoCarrier(int maxFlightsNoCarrier) {
		this.maxFlightsCarrierCount = maxFlightsNoCarrier;
	}

	public String getMaxFlightscarrier() {
		return maxFlightsCarrier;
	}

	public void setMaxFlightscarrier(String maxFlightscarrier) {
		this.maxFlightsCarrier = maxFlightscarrier;
	}

	public void setDomestic(boolean isDomestic) {
		this.isDomestic = isDomestic;
	}

	@Override
	public Long getId() {
		return id;
	}
	
	@Override
	public void setId(Long id){
		this.id = id;
	}

	public CarrierInfo getCarrierInfo(){
		// JSON is parsed only while the cache is null, so later changes to carrierInfoJson are not
		// seen once a CarrierInfo has been built.
		if(this.carrierInfo == null) {
			this.carrierInfo = new CarrierInfo();
			this.carrierInfo.parseJSON(this.carrierInfoJson);
		}
		return this.carrierInfo;
	}

	public void setCarrierInfo(CarrierInfo airlinesInfo) {
		this.carrierInfo = airlinesInfo;
		// JSON is captured at call time, so later edits to the passed object are not stored until
		// this setter runs again; null clears both fields.
		this.carrierInfoJson = (this.carrierInfo != null) ? this.carrierInfo.getJSON().toString() : null;
	}

}
