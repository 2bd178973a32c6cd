/*
 * Destinations block holds a list of numeric destination ids, passed as a single parameter that
 * ListUtility converts with a comma separator.
 */
package com.allavan.b2c.search.page.blocks;

import com.allavan.gds.util.ListUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DestinationsPageBlock extends AbstractPageBlock {
    private List<Long> destinationids = null;

    public DestinationsPageBlock() {
        super.blockType = PageBlockType.DESTINATIONS;
    }

    @Override
    public void setBlockParams(String... params) {
        // Only the first parameter is read. A blank or missing value leaves the current id list
        // untouched rather than clearing it.
        if (params.length > 0) {
            final String idsStr = StringUtils.trimToNull(params[0]);
            if (idsStr != null) {
                destinationids = ListUtility.toLongList(idsStr, ",");
            }
        }
    }
    
    @Override
    public List<String> getBlockParams() {
        final List<String> params = new ArrayList<String>();
        // The list always has one element, even when the ids are null, so getJSON writes
        // blockParams for this block whatever its state.
        params.add(ListUtility.toString(destinationids, ","));
        return params;
    }
    
    @Override
    public boolean anyCustomParams() {
    	return destinationids!=null && !destinationids.isEmpty();
    }
    
    
    
	public List<Long> getDestinationIds() {
		return destinationids;
	}

	public void setDestinationIds(List<Long> destinationids) {
		this.destinationids = destinationids;
	}
}
