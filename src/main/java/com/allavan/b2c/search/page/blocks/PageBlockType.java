/*
 * Lists the block kinds and acts as a factory for their classes.
 */
package com.allavan.b2c.search.page.blocks;

public enum PageBlockType {
	HTML, DESTINATIONS, TAGS, GENERAL, RELATEDSEARCHLINK, HOTELPAGEBLOCK, OFFER_PAGE_BLOCK;
	
	/**
	 * Returns a new instance on each call, with only its blockType set. parseJSON relies on this
	 * to turn a stored type name into a block.
	 */
	public AbstractPageBlock getPageBlock() {
		AbstractPageBlock pageBlock = null;
		switch (this) {
			case HTML:
				pageBlock = new HTMLPageBlock();
				break;
			case DESTINATIONS:
				pageBlock = new DestinationsPageBlock();
				break;
			case TAGS:
				pageBlock = new TagsPageBlock();
				break;
			case GENERAL:
				pageBlock = new GeneralPageBlock();
				break;
			case RELATEDSEARCHLINK:
				pageBlock = new RelatedSearchLinkPageBlock();
				break;
			case HOTELPAGEBLOCK:
				pageBlock = new HotelPageBlock();
				break;
			case OFFER_PAGE_BLOCK:
				pageBlock = new OfferPageBlock();
				break;
			default:
				break;
		}
		return pageBlock;
	}
	
	/**
	 * Builds a fresh array on each call, holding only HTML.
	 */
	public static PageBlockType[] getSearchPageNecessaryBlocks() {
		return new PageBlockType[] {HTML};
	}
}
