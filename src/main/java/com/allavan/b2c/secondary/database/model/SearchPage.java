/*
 * Entity for a stored search or offer page. It holds the search text, product and page type,
 * country id, search counters, meta fields and a JSON string of page blocks. The JSON is parsed
 * lazily into a transient PageComponents object on the first getPageComponents call. clonePage
 * copies the persisted fields declared here, id included, into a new instance.
 */
package com.allavan.b2c.secondary.database.model;

import com.allavan.b2c.constants.OfferPageStatus;
import com.allavan.b2c.constants.SearchPageSubType;
import com.allavan.b2c.constants.SearchPageType;
import com.allavan.b2c.constants.ViaProductType;
import com.allavan.b2c.search.page.Country;
import com.allavan.b2c.search.page.PageComponents;
import com.pelvevan.database.model.BasePersistentEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.apache.commons.lang.StringUtils;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.json.JSONException;

@Entity
public class SearchPage extends BasePersistentEntity {
	/**
	 * Ids come from a seqhilo generator over search_page_id_hilo_sequence with max_lo 5, so
	 * several ids are drawn from each sequence value.
	 */
	@Id
	@GeneratedValue(generator = "searchpageseq")
	@GenericGenerator(name = "searchpageseq", strategy = "seqhilo", parameters = {
			@Parameter(name = "max_lo", value = "5"), @Parameter(name = "sequence", value = "search_page_id_hilo_sequence") })
	protected Long id;
	@Column(length=512)
	private String searchText; 
	/**
	 * New pages default to DOMESTIC_FLIGHT, SEARCH type and India's country id unless these are
	 * set.
	 */
	private ViaProductType productType = ViaProductType.DOMESTIC_FLIGHT;
	private SearchPageType pageType = SearchPageType.SEARCH;
	private Integer countryId = Country.INDIA.getCountryId();
	private SearchPageSubType subType;
	private String validForRoleList;
	/**
	 * searchCount and priority are raised together in the database by
	 * SearchPageDAO.updateSearchPage.
	 */
	private int searchCount = 0;
	private int priority;
	private boolean hasResults = false;
	/**
	 * The database default makes rows inserted without this column non-sitemappable.
	 */
	@Column(columnDefinition = "boolean default 'false'")
	private boolean sitemappable = false;
	private Date creationTime = new Date();
	private Date lastSearchTime;
	
	@Column(length=4096)
	private String pageBlockJSON;
	@Column(length=128)
	private String metaTitle;
	@Column(length=512)
	private String metaDescription;
	@Column(length=512)
	private String extraInfo;
	private OfferPageStatus offerPageStatus;
	@Column(length=256)
	private String city;
	@Column(length=256)
	private String tags;
	/**
	 * Java transient, so neither this flag nor the parsed components are stored.
	 */
	private transient boolean addedNew = false;
	private transient PageComponents pageComponents;


	/**
	 * Scans Country values for the stored id and falls back to INDIA when none matches, which
	 * includes the -1 that setCountry stores for null.
	 */
	public Country getCountry() {
		for (Country country : Country.values()) {
			if (country.getCountryId() == countryId)
				return country;
		}
		return Country.INDIA; // default
	}

	public void setCountry(Country country) {
		this.countryId = (country == null) ? -1 : country.getCountryId();
	}

	/**
	 * Accepts any id, and an id with no matching Country makes getCountry report INDIA.
	 */
	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public int getCountryId() {
		return countryId;
	}
	
	public SearchPageType getPageType() {
		return pageType;
	}

	public void setPageType(SearchPageType pageType) {
		this.pageType = pageType;
	}

	public SearchPageSubType getSubType() {
		return subType;
	}

	public void setSubType(SearchPageSubType subType) {
		this.subType = subType;
	}

	public boolean isSitemappable() {
		return sitemappable;
	}

	public void setSitemappable(boolean sitemappable) {
		this.sitemappable = sitemappable;
	}

	public boolean isHasResults() {
		return hasResults;
	}

	public void setHasResults(boolean hasResults) {
		this.hasResults = hasResults;
	}


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getLastSearchTime() {
		return lastSearchTime;
	}

	public void setLastSearchTime(Date lastSearchTime) {
		this.lastSearchTime = lastSearchTime;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public ViaProductType getProductType() {
		return productType;
	}

	public void setProductType(ViaProductType productType) {
		this.productType = productType;
	}

	public int getSearchCount() {
		return searchCount;
	}

	public void setSearchCount(int searchCount) {
		this.searchCount = searchCount;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public void setCreationTime(Date creationTime) {
		this.creationTime = creationTime;
	}

	public Date getCreationTime() {
		return creationTime;
	}
	
	/**
	 * Copies every persisted field declared here, including the id, so the copy maps to the same
	 * row. addedNew and pageComponents are not copied, so the copy parses pageBlockJSON again on
	 * first use.
	 */
	public SearchPage clonePage() {
		SearchPage searchPage = new SearchPage();
		searchPage.setCreationTime(this.getCreationTime());
		searchPage.setProductType(this.productType);
		searchPage.setId(this.getId());
		searchPage.setLastSearchTime(this.getLastSearchTime());
		searchPage.setHasResults(this.hasResults);
		searchPage.setSearchText(this.getSearchText());
		searchPage.setSitemappable(this.isSitemappable());
		searchPage.setSearchCount(this.getSearchCount());
		searchPage.setPriority(this.priority);
		searchPage.setPageBlockJSON(this.pageBlockJSON);
		searchPage.setMetaTitle(this.metaTitle);
		searchPage.setMetaDescription(this.metaDescription);
		searchPage.setExtraInfo(this.extraInfo);
		searchPage.setCity(this.city);
		searchPage.setPageType(this.pageType);
		// Assigning the field directly keeps a null Integer as it is, where the int setter would
		// unbox it.
		searchPage.countryId = this.countryId;
		searchPage.setSubType(this.subType);
		searchPage.setTags(this.tags);
		searchPage.setValidForRoleList(this.validForRoleList);
		searchPage.setOfferPageStatus(this.offerPageStatus);
		return searchPage;
	}

	public String getPageBlockJSON() {
		return pageBlockJSON;
	}

	public void setPageBlockJSON(String pageBlockJSON) {
		this.pageBlockJSON = pageBlockJSON;
	}

	/**
	 * Parses only when nothing is loaded yet. A JSONException is caught and ignored, which leaves
	 * the PageComponents object created before parsing began.
	 */
	public PageComponents getPageComponents() {
		if (pageComponents == null)
			try {
				loadPageComponents();
			} catch (JSONException e) {
			}
		return pageComponents;
	}

	/**
	 * Sets only the transient object. pageBlockJSON is not rewritten, so the change is not stored.
	 */
	public void setPageComponents(PageComponents pageComponents) {
		this.pageComponents = pageComponents;
	}

	/**
	 * Always replaces pageComponents with a new object, even if one was already loaded, and a
	 * blank pageBlockJSON leaves it empty.
	 */
	public void loadPageComponents() throws JSONException {
		pageComponents = new PageComponents();
		if (StringUtils.isNotBlank(pageBlockJSON))
			pageComponents.parseJSON(pageBlockJSON);
	}

	/**
	 * Transient flag kept only in memory, and clonePage does not carry it over.
	 */
	public boolean isAddedNew() {
		return addedNew;
	}

	public void setAddedNew(boolean addedNew) {
		this.addedNew = addedNew;
	}

	public String getMetaTitle() {
		return metaTitle;
	}

	public void setMetaTitle(String metaTitle) {
		this.metaTitle = metaTitle;
	}

	public String getMetaDescription() {
		return metaDescription;
	}

	public void setMetaDescription(String metaDescription) {
		this.metaDescription = metaDescription;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public OfferPageStatus getOfferPageStatus() {
		return offerPageStatus;
	}

	public void setOfferPageStatus(OfferPageStatus offerPageStatus) {
		this.offerPageStatus = offerPageStatus;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getValidForRoleList() {
		return validForRoleList;
	}

	public void setValidForRoleList(String validForRoleList) {
		this.validForRoleList = validForRoleList;
	}
}
