/*
 * Holds PDF settings, created through the Lombok-generated builder and read through generated
 * getters; no setters exist.
 */
package com.allavan.b2c.util;

import com.google.gson.annotations.SerializedName;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class PdfConfig {

	public enum Type {
		@SerializedName("htmlAsString")
		htmlAsString, @SerializedName("url")
		url
	}

	private String source;
	private Type type;
	private String uniqueId;
	private boolean hasToc;

}
