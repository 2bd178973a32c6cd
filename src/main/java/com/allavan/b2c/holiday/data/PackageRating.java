/*
 * Lombok @Data bean holding a maximum rating and a scored value.
 */
package com.allavan.b2c.holiday.data;

import lombok.Data;

@Data
public class PackageRating {

	private Double maxRating;
	private Double scored;

}
