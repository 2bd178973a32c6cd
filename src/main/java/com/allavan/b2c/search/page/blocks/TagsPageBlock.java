/*
 * Tags block stores a list of tag strings, passed as one parameter that ListUtility converts with
 * a comma separator in both directions.
 */
package com.allavan.b2c.search.page.blocks;

import com.allavan.gds.util.ListUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TagsPageBlock extends AbstractPageBlock {
    private List<String> tags = null;

    public TagsPageBlock() {
        super.blockType = PageBlockType.TAGS;
    }
    
    @Override
    public void setBlockParams(String... params) {
        // Extra parameters are ignored, and a blank first one keeps the previous tags.
        if (params.length > 0) {
            final String tagsStr = StringUtils.trimToNull(params[0]);
            if (tagsStr != null) {
                tags = ListUtility.toList(tagsStr, ",");
            }
        }
    }
    
    @Override
    public List<String> getBlockParams() {
        final List<String> params = new ArrayList<String>();
        // Always a one-element list, whatever the state of tags.
        params.add(ListUtility.toString(tags, ","));
        return params;
    }
    
    @Override
    public boolean anyCustomParams() {
    	return tags!=null && !tags.isEmpty();
    }

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}
}
