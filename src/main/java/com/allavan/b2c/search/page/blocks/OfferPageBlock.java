/*
 * Offer block holds nine text fields for a promotional offer, stored and serialised as nine
 * positional parameters. Two of them, the FAQ and the booking period, are kept as JSON object
 * strings built by their own setters. The rest are plain text. All nine travel through the same
 * positional list in getJSON and parseJSON.
 */
package com.allavan.b2c.search.page.blocks;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferPageBlock extends AbstractPageBlock {
    private String title;
    private String subTitle;
    private String promoCode;
    private String validOn;
    private String termAndCon;
    /**
     * Holds a JSON object string with "ques" and "ans" keys when set through setFaq, or whatever
     * text arrived at position 5.
     */
    private String faqJson;
    /**
     * Holds the JSON object string built by setBookingPeriodJson, or raw text from position 6.
     */
    private String bookingPeriod;
    private String travelPeriod;
    private String searchPreference;


    public OfferPageBlock() {
        super.blockType = PageBlockType.OFFER_PAGE_BLOCK;
    }

    @Override
    public void setBlockParams(String... params) {
        // Indices 0 to 8 map to the fields in declaration order, title first and searchPreference
        // last. Later entries are ignored, and blank ones are stored as null.
        for (int paramIndex = 0; paramIndex < params.length; paramIndex++) {
            switch (paramIndex) {
                case 0:
                    title = StringUtils.trimToNull(params[paramIndex]);
                    break;
                case 1:
                    subTitle = StringUtils.trimToNull(params[paramIndex]);
                    break;
                case 2:
                    promoCode = StringUtils.trimToNull(params[paramIndex]);
                    break;
                case 3:
                    validOn = StringUtils.trimToNull(params[paramIndex]);
                    break;
                case 4:
                    termAndCon = StringUtils.trimToNull(params[paramIndex]);
                    break;
                case 5:
                    faqJson = StringUtils.trimToNull(params[paramIndex]);
                    break;
                case 6:
                    bookingPeriod = StringUtils.trimToNull(params[paramIndex]);
                    break;
                case 7:
                    travelPeriod = StringUtils.trimToNull(params[paramIndex]);
                    break;
                case 8:
                    searchPreference = StringUtils.trimToNull(params[paramIndex]);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public List<String> getBlockParams() {
        // Uses the same nine-slot order as setBlockParams; changing either side alone would shift
        // every later field on the next parse.
        final List<String> params = new ArrayList<String>();
        params.add(StringUtils.trimToEmpty(title));
        params.add(StringUtils.trimToEmpty(subTitle));
        params.add(StringUtils.trimToEmpty(promoCode));
        params.add(StringUtils.trimToEmpty(validOn));
        params.add(StringUtils.trimToEmpty(termAndCon));
        params.add(StringUtils.trimToEmpty(faqJson));
        params.add(StringUtils.trimToEmpty(bookingPeriod));
        params.add(StringUtils.trimToEmpty(travelPeriod));
        params.add(StringUtils.trimToEmpty(searchPreference));
        return params;
    }

    @Override
    public boolean anyCustomParams() {
        // The first six fields need non-whitespace text, while the last three use isNotEmpty, so a
        // value made only of spaces there still counts as custom.
        return StringUtils.isNotBlank(title)
                || StringUtils.isNotBlank(subTitle)
                || StringUtils.isNotBlank(promoCode)
                || StringUtils.isNotBlank(validOn)
                || StringUtils.isNotBlank(termAndCon)
                || StringUtils.isNotBlank(faqJson)
                || StringUtils.isNotEmpty(bookingPeriod)
                || StringUtils.isNotEmpty(travelPeriod)
                || StringUtils.isNotEmpty(searchPreference);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getValidOn() {
        return validOn;
    }

    public void setValidOn(String validOn) {
        this.validOn = validOn;
    }

    public String getTermAndCon() {
        return termAndCon;
    }

    public void setTermAndCon(String termAndCon) {
        this.termAndCon = termAndCon;
    }
    
    public String getFaq(){
    	return faqJson;
    }
    /**
     * Replaces any earlier FAQ with a fresh single-entry object. The local name shadows the field,
     * hence the explicit this on assignment.
     */
    public void setFaq(String ques,String ans) throws JSONException{
    	JSONObject faqJson = new JSONObject();
    	faqJson.put("ques", ques);
    	faqJson.put("ans", ans);
    	this.faqJson=faqJson.toString();
    }
    
    /**
     * Packs the six date and time parts into one object under their parameter names, including the
     * "endTimeMIns" spelling, and stores its string form. Readers must use those exact keys.
     */
    public void setBookingPeriodJson(String startDate,String endDate,String startTimeHrs,String endTimeHrs,String startTimeMins, String endTimeMIns) throws JSONException{
    	JSONObject bookingPeroidJson = new JSONObject();
    	bookingPeroidJson.put("startDate", startDate);
    	bookingPeroidJson.put("endDate", endDate);
    	bookingPeroidJson.put("startTimeHrs", startTimeHrs);
    	bookingPeroidJson.put("endTimeHrs", endTimeHrs);
    	bookingPeroidJson.put("startTimeMins", startTimeMins);
    	bookingPeroidJson.put("endTimeMIns", endTimeMIns);
    	this.bookingPeriod=bookingPeroidJson.toString();
    }
    
    /**
     * Returns the stored string as is, not a parsed object.
     */
    public String getBookingPeriodJson(){
    	return bookingPeriod;
    }

    public String getTravelPeriod() {
        return travelPeriod;
    }
    /**
     * travelPeriod and searchPreference are stored raw, unlike the two JSON-building setters.
     */
    public void setTravelPeriod(String travelPeriod) {
        this.travelPeriod = travelPeriod;
    }
    public String getSearchPreference(){
    	return searchPreference;
    }
    public void setSearchPreference(String searchPreference) {
        this.searchPreference = searchPreference;
    }
}
