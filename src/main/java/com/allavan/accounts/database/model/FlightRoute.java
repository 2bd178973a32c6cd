package com.allavan.accounts.database.model;

import com.pelvevan.database.model.BasePEGlobalID;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(uniqueConstraints=@UniqueConstraint(columnNames={"carrier","srccode","destcode","flightNumbers"}))
public class FlightRoute extends BasePEGlobalID {

	@Column(columnDefinition = "VARCHAR(5) NOT NULL DEFAULT ''")
	private String carrier = null;	
	
	@Column(columnDefinition = "VARCHAR(5) NOT NULL DEFAULT ''")
	private String srccode = null;
	
	@Column(columnDefinition = "VARCHAR(5) NOT NULL DEFAULT ''")
	private String destcode = null;
	
	@Column(columnDefinition = "VARCHAR(100) NOT NULL DEFAULT ''")
	private String source = null;
	
	@Column(columnDefinition = "VARCHAR(100) NOT NULL DEFAULT ''")
	private String destination = null;
	
	private String flightNumbers = null;
	
	@Temporal(TemporalType.TIMESTAMP)
	@Column(columnDefinition = "TIMESTAMP WITH TIME ZONE default current_timestamp")
	@Generated(GenerationTime.ALWAYS)
	protected Calendar generationTime;

	@Column(length = 10000)
	protected String flightList = null;

	protected Boolean isDomestic = null;
	
	// Not persisted.
	private transient Long count = null;

	public FlightRoute(String carrier, String source, String destination,Calendar generationTime, String flightList,String flightNumbers,String srcCode,String destCode){
		this.carrier = carrier;
		this.source = source;
		this.destination = destination;
		this.generationTime = generationTime;
		this.flightList = flightList;
		this.flightNumbers = flightNumbers;
		this.srccode =srcCode;
		this.destcode = destCode;
	}
	public FlightRoute(){
		
	}
	
	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public Calendar getGenerationTime() {
		return generationTime;
	}

	public void setGenerationTime(Calendar generationTime) {
		this.generationTime = generationTime;
	}

	public String getFlightList() {
		return flightList;
	}

	public void setFlightList(String flightList) {
		this.flightList = flightList;
	}

	public String getFlightNumbers() {
		return flightNumbers;
	}

	public void setFlightNumbers(String flightNumbers) {
		this.flightNumbers = flightNumbers;
	}

	public String getSrcCode() {
		return srccode;
	}

	public void setSrcCode(String srcCode) {
		this.srccode = srcCode;
	}

	public String getDestCode() {
		return destcode;
	}

	public void setDestCode(String destCode) {
		this.destcode = destCode;
	}

	public Boolean getIsDomestic() {
		return isDomestic;
	}

	public void setIsDomestic(Boolean isDomestic) {
		this.isDomestic = isDomestic;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}
}
