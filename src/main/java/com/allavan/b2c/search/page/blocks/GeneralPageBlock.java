/*
 * General block carries a lead flag and up to three image URLs, read from and written to four
 * positional parameters in the same order.
 */
package com.allavan.b2c.search.page.blocks;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class GeneralPageBlock extends AbstractPageBlock {
	private boolean hasLead = false;
	private String imageURL = null;
	private String imageURLSec = null;
	private String imageURLThird = null;

	public GeneralPageBlock() {
		super.blockType = PageBlockType.GENERAL;
	}

	@Override
	public void setBlockParams(String... params) {
		// Each index maps to one field. Indices past 3 are dropped, and fields whose index is
		// absent keep their prior values, so ["TRUE", " a.jpg "] sets only hasLead to true and
		// imageURL to "a.jpg".
		for (int paramIndex = 0; paramIndex < params.length; paramIndex++) {
			switch (paramIndex) {
			case 0:
				// parseBoolean gives true only for "true" in any letter case; anything else, null
				// included, gives false.
				hasLead = Boolean.parseBoolean(params[paramIndex]);
				break;
			case 1:
				imageURL = StringUtils.trimToNull(params[paramIndex]);
				break;
			case 2:
				imageURLSec = StringUtils.trimToNull(params[paramIndex]);
				break;
			case 3:
				imageURLThird = StringUtils.trimToNull(params[paramIndex]);
				break;
			default:
				// ignore
				break;
			}
		}
	}

	@Override
	public List<String> getBlockParams() {
		final List<String> params = new ArrayList<String>();
		params.add(hasLead ? "true" : "false");
		// Nulls become empty strings here and turn back into null through trimToNull on the next
		// parse.
		params.add(StringUtils.trimToEmpty(imageURL));
		params.add(StringUtils.trimToEmpty(imageURLSec));
		params.add(StringUtils.trimToEmpty(imageURLThird));
		return params;
	}

	@Override
	public boolean anyCustomParams() {
		return hasLead || imageURL != null || StringUtils.isNotEmpty(imageURLSec) || StringUtils.isNotEmpty(imageURLThird);
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public boolean getHasLead() {
		return hasLead;
	}

	public void setHasLead(boolean hasLead) {
		this.hasLead = hasLead;
	}

	public String getImageURLSec() {
		return imageURLSec;
	}

	public void setImageURLSec(String imageURLSec) {
		this.imageURLSec = imageURLSec;
	}

	public String getImageURLThird() {
		return imageURLThird;
	}

	public void setImageURLThird(String imageURLThird) {
		this.imageURLThird = imageURLThird;
	}

}
