/*
 * Page blocks are typed content units that round-trip through JSON. parseJSON reads "blockType" to
 * pick a concrete subclass through PageBlockType, then passes the "blockParams" strings to that
 * subclass's setBlockParams. getJSON writes the type name back, plus whatever getBlockParams
 * returns. Each subclass sets blockType in its constructor, and its parameter order must be the
 * same in both directions.
 */
package com.allavan.b2c.search.page.blocks;

import com.allavan.b2c.search.page.PageComponents;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractPageBlock {
    protected PageBlockType blockType;

    protected PageComponents pageComponents;
    
    public PageComponents getPageComponents() {
		return pageComponents;
	}

	public void setPageComponents(PageComponents pageComponents) {
		this.pageComponents = pageComponents;
	}
	
	public abstract void setBlockParams(String... params);

	public List<String> getBlockParams() {
        return null;
    }

    public boolean anyCustomParams() {
        return false;
    }
	/**
	 * Enum.valueOf throws IllegalArgumentException on an unknown type name. A missing blockParams
	 * array leaves the new block at its defaults.
	 */
	public static AbstractPageBlock parseJSON(JSONObject blockObj) throws JSONException {
		final PageBlockType pageBlockType = PageBlockType.valueOf(blockObj.getString("blockType"));
		AbstractPageBlock pageBlock = pageBlockType.getPageBlock();
		final JSONArray paramsArr = blockObj.optJSONArray("blockParams");
		if (paramsArr != null) {
			final List<String> paramsList = new ArrayList<String>();
			for (int i = 0; i < paramsArr.length(); i++) {
				paramsList.add(paramsArr.getString(i));
			}
			if (pageBlock != null) {
				pageBlock.setBlockParams(paramsList.toArray(new String[0]));
			}
		}
		return pageBlock;
	}
	public JSONObject getJSON() throws JSONException {
		JSONObject blockObj = new JSONObject();
        blockObj.put("blockType", blockType.name());
        List<String> blockParams = getBlockParams();
        // A null or empty list leaves the key out, which is what happens with the base class
        // defaults.
        if (blockParams != null && !blockParams.isEmpty()) {
            JSONArray paramsArr = new JSONArray(blockParams);
            blockObj.put("blockParams", paramsArr);
        }
		return blockObj;
	}
	
	public PageBlockType getBlockType() {
		return blockType;
	}

	
}
