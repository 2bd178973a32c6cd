/*
 * Hotel block holds seven optional text filters, from star category to property type, each mapped
 * to a fixed position in the parameter list.
 */
package com.allavan.b2c.search.page.blocks;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HotelPageBlock extends AbstractPageBlock {
	private String starCategory;
	private String seoUrl;
	private String city;
	private String amenity;
	private String country;
	private String hotelChain;
	private String propertyType;

	public HotelPageBlock() {
		super.blockType = PageBlockType.HOTELPAGEBLOCK;
	}

	@Override
	public void setBlockParams(String... params) {
		// Position decides the field: 0 starCategory, 1 seoUrl, 2 city, 3 amenity, 4 country, 5
		// hotelChain, 6 propertyType. Extra entries are ignored, missing trailing ones leave their
		// fields unchanged, and blank entries become null.
		for (int paramIndex = 0; paramIndex < params.length; paramIndex++) {
			switch (paramIndex) {
			case 0:
				starCategory = StringUtils.trimToNull(params[paramIndex]);
				break;
			case 1:
				seoUrl = StringUtils.trimToNull(params[paramIndex]);
				break;
			case 2:
				city = StringUtils.trimToNull(params[paramIndex]);
				break;
			case 3:
				amenity = StringUtils.trimToNull(params[paramIndex]);
				break;
			case 4:
				country = StringUtils.trimToNull(params[paramIndex]);
				break;
			case 5:
				hotelChain = StringUtils.trimToNull(params[paramIndex]);
				break;
			case 6:
				propertyType = StringUtils.trimToNull(params[paramIndex]);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public List<String> getBlockParams() {
		// The order must mirror setBlockParams, and all seven slots are always written so
		// positions stay aligned. A block with only city "Paris" yields ["", "", "Paris", "", "",
		// "", ""].
		final List<String> params = new ArrayList<String>();
		params.add(StringUtils.trimToEmpty(starCategory));
		params.add(StringUtils.trimToEmpty(seoUrl));
		params.add(StringUtils.trimToEmpty(city));
		params.add(StringUtils.trimToEmpty(amenity));
		params.add(StringUtils.trimToEmpty(country));
		params.add(StringUtils.trimToEmpty(hotelChain));
		params.add(StringUtils.trimToEmpty(propertyType));
		return params;
	}

	@Override
	public boolean anyCustomParams() {
		// True as soon as any one field has non-whitespace text.
		return StringUtils.isNotBlank(starCategory) || StringUtils.isNotBlank(seoUrl) || StringUtils.isNotBlank(city) || StringUtils.isNotBlank(amenity) || StringUtils.isNotBlank(country)
				|| StringUtils.isNotBlank(hotelChain) || StringUtils.isNotBlank(propertyType);
	}

	public String getstarCategory() {
		return starCategory;
	}

	/**
	 * Setters store values as given; trimming happens only in setBlockParams and getBlockParams.
	 */
	public void setstarCategory(String starCategory) {
		this.starCategory = starCategory;
	}

	public String getSeoUrl() {
		return seoUrl;
	}

	public void setSeoUrl(String seoUrl) {
		this.seoUrl = seoUrl;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAmenity() {
		return amenity;
	}

	public void setAmenity(String amenity) {
		this.amenity = amenity;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getHotelChain() {
		return hotelChain;
	}

	public void setHotelChain(String hotelChain) {
		this.hotelChain = hotelChain;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

}
