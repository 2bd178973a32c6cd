/*
 * Holds one page block per block type for a page, read from and written back to a JSON array.
 * parseJSON replaces all blocks and links each one back to this container. getJSON writes out only
 * the blocks that have custom parameters. getSearchPagePageBlocks adds a default block for any
 * type the search page needs but lacks.
 */
package com.allavan.b2c.search.page;

import com.allavan.b2c.search.page.blocks.AbstractPageBlock;
import com.allavan.b2c.search.page.blocks.PageBlockType;
import com.pelvevan.database.util.DAOException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageComponents {
    private Map<PageBlockType, AbstractPageBlock> pageBlocksMap = new HashMap<PageBlockType, AbstractPageBlock>();

    public void parseJSON(String jsonStr) {
        try {
            // If the text is not a JSON array, the exception comes before the map is reset, so the
            // previous blocks stay. An error inside the loop leaves only the blocks read so far.
            // Errors are printed, not passed to the caller.
            JSONArray componentsArr = new JSONArray(jsonStr);
            pageBlocksMap = new HashMap<PageBlockType, AbstractPageBlock>();
            for (int i = 0; i < componentsArr.length(); i++) {
                JSONObject blockObj = componentsArr.getJSONObject(i);
                AbstractPageBlock pageBlock = AbstractPageBlock
                        .parseJSON(blockObj);
                if (pageBlock != null) {
                    pageBlock.setPageComponents(this);
                    // If two entries have the same block type, only the later one is kept.
                    pageBlocksMap.put(pageBlock.getBlockType(), pageBlock);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONArray getJSON() throws JSONException {
        JSONArray componentsArr = new JSONArray();
        for (PageBlockType pageBlockType : pageBlocksMap.keySet()) {
            AbstractPageBlock pageBlock = pageBlocksMap.get(pageBlockType);
            if (pageBlock.anyCustomParams()) {
                JSONObject blockObj = pageBlock.getJSON();
                componentsArr.put(blockObj);
            }
        }

        // Returns null rather than an empty array when no block has custom parameters, so callers
        // must check for null.
        if (componentsArr.length() == 0) {
            return null;
        }
        return componentsArr;
    }

    public void addPageBlock(AbstractPageBlock pageBlock) {
        pageBlocksMap.put(pageBlock.getBlockType(), pageBlock);
    }

    public AbstractPageBlock getPageBlock(PageBlockType blockType) {
        return pageBlocksMap.get(blockType);
    }

    public void getSearchPagePageBlocks() throws DAOException {
        for (PageBlockType blockType : PageBlockType
                .getSearchPageNecessaryBlocks()) {
            AbstractPageBlock pageBlock = getPageBlock(blockType);
            if (pageBlock == null) {
                // The created default is stored, so the next getPageBlock call returns this same
                // instance.
                pageBlock = blockType.getPageBlock();
                pageBlocksMap.put(blockType, pageBlock);
            }
        }
    }
}
