/*
 * Related-search block keeps a list of link strings, carried as a single parameter that
 * ListUtility converts using a comma separator.
 */
package com.allavan.b2c.search.page.blocks;

import com.allavan.gds.util.ListUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RelatedSearchLinkPageBlock extends  AbstractPageBlock{
	
	 private List<String> links = null;

	    public RelatedSearchLinkPageBlock() {
	        super.blockType = PageBlockType.RELATEDSEARCHLINK;
	    }
	    
	    @Override
	    public void setBlockParams(String... params) {
	        // Only the first parameter counts. Blank or absent input leaves the existing links in
	        // place.
	        if (params.length > 0) {
	            final String linksStr = StringUtils.trimToNull(params[0]);
	            if (linksStr != null) {
	                links = ListUtility.toList(linksStr, ",");
	            }
	        }
	    }
	    
	    @Override
	    public List<String> getBlockParams() {
	        final List<String> params = new ArrayList<String>();
	        // One slot is added even for a null list, so getJSON always writes blockParams here.
	        params.add(ListUtility.toString(links, ","));
	        return params;
	    }
	    
	    @Override
	    public boolean anyCustomParams() {
	    	// An empty list counts as no custom content, the same as null.
	    	return links!=null && !links.isEmpty();
	    }

		public List<String> getLinks() {
			return links;
		}

		public void setLinks(List<String> links) {
			this.links = links;
		}
	

}
