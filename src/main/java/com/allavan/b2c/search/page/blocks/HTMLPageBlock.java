/*
 * HTML block stores one markup string as its only parameter.
 */
package com.allavan.b2c.search.page.blocks;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HTMLPageBlock extends AbstractPageBlock {
    private String htmlValue;

    public HTMLPageBlock() {
        super.blockType = PageBlockType.HTML;
    }

    @Override
    public void setBlockParams(String... params) {
        if (params.length > 0) {
            // Unlike the other blocks, blank input is stored as an empty string, not null. An
            // empty params array keeps the old value.
            htmlValue = StringUtils.trimToEmpty(params[0]);
        }
    }
    
    @Override
    public List<String> getBlockParams() {
        final List<String> params = new ArrayList<String>();
        params.add(StringUtils.trimToEmpty(htmlValue));
        return params;
    }
    
    @Override
    public boolean anyCustomParams() {
    	// Markup made only of whitespace counts as no custom content.
    	return StringUtils.isNotBlank(htmlValue);
    }
    
    
    public String getHtmlValue() {
        return htmlValue;
    }

    public void setHtmlValue(String htmlValue) {
        this.htmlValue = htmlValue;
    }
}
