/*
 * Catalogue of package tags, each with a display name, a promotional message, a destination
 * message pattern and, for some, alias spellings. Messages are MessageFormat patterns that take
 * the destination as {0}. Static blocks run in source order: first the priority list is built,
 * then aliases are attached, then every constant is registered with the alias manager that load
 * uses to resolve input text. Display-name lookup and the name map scan the constants directly.
 */
package com.allavan.b2c.holiday.data;

import com.allavan.b2c.util.EnumAliasesManager;
import com.allavan.b2c.util.IDisplayable;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum PackageTag implements IDisplayable {
	/**
	 * Constants given three arguments set their own messages; the rest derive them from the
	 * display name, so ADVENTURE gets "For Adventure" and "{0} for Adventure".
	 */
	ADVENTURE("Adventure"), BEACH("Beach", "For Beach Lovers", "{0} for Beach Lovers"), HONEYMOON("Honeymoon",
			"For Honeymooners", "{0} for Honeymooners"), LUXURY("Luxury", "Luxury in {0}", "Luxury in {0}"), NIGHTLIFE(
			"Nightlife", "Nighlife in {0}", "Nighlife in {0}"), ART_CULTURE("Art and Culture"), WEEKEND("Weekends"), HISTORY(
			"History"), HILLS("Hills", "Hills in {0}", "Hills in {0}"), JUNGLE("Jungle", "Jungle in {0}",
			"Jungle in {0}"), PILGRIMAGE("Pilgrimage"), FAMILY("Family", "For Families", "{0} for Families"), SUMMER(
			"Summer", "Summer in {0}", "Summer in {0}"), WINTER("Winter", "Winter in {0}", "Winter in {0}"), RAINY(
			"Rainy"), ROMANCE("Romance"), YOUTH("Youth"), WILDLIFE("Wildlife"), WEDDING("Wedding"), SPA("Spa"), WELLNESS(
			"Wellness"), SPIRITUAL("Spiritual"), FRIENDS("Friends"), BUDGET("Budget"), EVENT("Event"), CASINO(
			"Casino", "Casinos in {0}", "Casinos in {0}"), ALL_INCLUSIVE("All Inclusive"), MUST_SEE("Must See",
			"Must see", "Must see in {0}"), BEST_VALUE("Special Offers / Best Value"), ECO_FRIENDLY("Eco Friendly"), LEISURE(
			"Leisure"), KIDS("Kids", "For Kids", "{0} for Kids"), FORTUNE_GROUP(
			"Fortune Hotels"), CHOICE_GROUP("Choice Hotels"), LEMON_TREE_GROUP("Lemon Tree Hotels"), PRIDE_GROUP(
			"Pride Hotels"), KEYS_GROUP("Keys Hotels"), TAJ_GROUP("Taj Hotels"), OBEROI_GROUP("Oberoi hotels"), MUSLIM_HOLIDAY(
			"Muslim Holiday"), DEAL_PROMOTION("Deal/Promotion"), CHRISTIAN_PILGRIMAGE("Christian Pilgrimage"), CLUB_MAHINDRA_GROUP(
			"Club Mahindra Group"),

			RIVER_CRUISE("River Cruise"), SEA_CRUISE("Sea Cruise"), FREE_AND_EASY_TOUR("Free & Easy Tour"), SPECIAL_INTEREST_TOUR(
					"Special Interest Tour"), FIXED_DEPARTURE_PACKAGE("Fixed Departure Package"), DAILY_DEPARTURE(
							"Daily Departure"), SIGHT_SEEING("sightseeing/optional tours"), WEEK_END_PACKAGE("Weekend Package"), VIA_RECOMMENDED(
									"Via Recommended"), RAIL_PACKAGE("Rail Package"), TRADE_FAIR("Trade Fair"), TRAIN_JOURNEY(
											"Train Journey"), MICE("Mice"), THEME_PARK("Theme Park"), TRI_CITIES(
													"Tri Cities"), OPJU_CONFERENCE("OPJU Conference"), ALL_IN_PACKAGE(
															"All-in Package"), AMEX_OFFER(
																	"Get 20% Off* using code VIAAMEX"), MMT_PACKAGE(
																			"MMT Package"), VIA_FIXED_DEPARTURE(
																					"Via Fixed Departure"), PASS_THROUGH_MODEL_PACKAGE(
																							"Pass-through model Package"), LIMITED_TIME(
																									"Limited Time"), COMBINATION_PACKAGE(
																											"Combination Package"), HOPON_HOPOFF(
																													"Hop-on and Hop-off"), SIMILAR_HOTEL(
																															"Similar Hotel");

	/**
	 * Declared before the static blocks that fill it; static initialisers run in source order, so
	 * it is ready when they do.
	 */
	private static final EnumAliasesManager<PackageTag> aliasesManager = new EnumAliasesManager<PackageTag>();

	private String displayName;
	private String promotionalMsg;
	private String promotionalCityMsg;
	/**
	 * Stays null for tags never passed to addAliases, such as MUSLIM_HOLIDAY and every tag from
	 * RIVER_CRUISE on, so getAliases can return null.
	 */
	private String[] aliases;

	/**
	 * The display name becomes part of a MessageFormat pattern, so a quote or brace in it would be
	 * read as pattern syntax.
	 */
	PackageTag(String displayName) {
		this.displayName = displayName;
		this.promotionalMsg = "For " + displayName;
		this.promotionalCityMsg = "{0}" + " for " + displayName;
	}

	/**
	 * A pattern without {0} ignores the destination, so BEACH's promotional message stays "For
	 * Beach Lovers" for any destName.
	 */
	PackageTag(String displayName, String promotionalMessage, String promotionalCityMsg) {
		this.displayName = displayName;
		this.promotionalMsg = promotionalMessage;
		this.promotionalCityMsg = promotionalCityMsg;
	}

	@Override
	public String getDisplayName() {
		return this.displayName;
	}

	@Override
	public String[] getAliases() {
		return aliases;
	}

	/**
	 * Formats the stored pattern with destName as {0}, so LUXURY with "Goa" gives "Luxury in Goa".
	 * For tags built from one name the pattern has no {0}, so the result is fixed.
	 */
	public String getPromotionalMsg(String destName) {
		return MessageFormat.format(promotionalMsg, destName);
	}

	public String getPromotionalCityMsg(String destName) {
		return MessageFormat.format(promotionalCityMsg, destName);
	}

	/**
	 * Scans constants in declaration order, comparing display names rather than constant names and
	 * ignoring case. It returns null when nothing matches or the input is null, so "beach" gives
	 * BEACH but "ART_CULTURE" gives null.
	 */
	public static PackageTag getPackageTagByDisplayName(String displayName) {
		for (PackageTag packageTag : PackageTag.values()) {
			if (packageTag.displayName.equalsIgnoreCase(displayName)) {
				return packageTag;
			}
		}
		return null;
	}

	/**
	 * Builds a new HashMap on each call, mapping constant name to display name, such as
	 * "ART_CULTURE" to "Art and Culture"; iteration order does not follow the constants.
	 */
	public static Map<String, String> getPackageTagsAsMap() {
		Map<String, String> tagsMap = new HashMap<String, String>();
		for (PackageTag packageTag : PackageTag.values()) {
			tagsMap.put(packageTag.name(), packageTag.displayName);
		}
		return tagsMap;
	}

	/**
	 * Shortcut that always asks the manager to check aliases.
	 */
	public static PackageTag load(String tag) {
		return load(tag, true);
	}

	public static PackageTag load(String input, boolean checkAliases) {
		return aliasesManager.load(input, checkAliases);
	}

	/**
	 * Eleven favoured tags lead in a fixed order, then every other constant follows in declaration
	 * order. The contains check adds each tag once, so ADVENTURE, declared first, ends up eighth
	 * and WEEKEND twelfth.
	 */
	public static final List<PackageTag> PRIORITY_LIST = new ArrayList<PackageTag>();

	static {
		PRIORITY_LIST.add(HONEYMOON);
		PRIORITY_LIST.add(BEACH);
		PRIORITY_LIST.add(HILLS);
		PRIORITY_LIST.add(PILGRIMAGE);
		PRIORITY_LIST.add(NIGHTLIFE);
		PRIORITY_LIST.add(WILDLIFE);
		PRIORITY_LIST.add(ART_CULTURE);
		PRIORITY_LIST.add(ADVENTURE);
		PRIORITY_LIST.add(WELLNESS);
		PRIORITY_LIST.add(LUXURY);
		PRIORITY_LIST.add(LEISURE);
		for (PackageTag tag : PackageTag.values()) {
			if (!PRIORITY_LIST.contains(tag)) {
				PRIORITY_LIST.add(tag);
			}
		}
	}

	/**
	 * Replaces any earlier aliases instead of adding to them, and keeps the varargs array itself.
	 */
	private void addAliases(String... aliasesArr) {
		this.aliases = aliasesArr;
	}

	static {
		// Placed above the registration block so every tag carries its aliases by the time it is
		// handed to the manager.
		ADVENTURE.addAliases("Adventures", "Adventurous");
		BEACH.addAliases("Beach", "Beaches");
		HONEYMOON.addAliases("Honeymoon", "Honey moon", "Newly married", "Just Married", "Just Got Married",
				"honeymooners", "honeymooner", "honey mooners", "honeymooner");
		LUXURY.addAliases("Luxury", "Luxurious");
		NIGHTLIFE.addAliases("Nightlife", "Night life");
		ART_CULTURE.addAliases("Art and Culture", "Art", "Culture");
		WEEKEND.addAliases("Weekend", "Weekends");
		HISTORY.addAliases("History");
		HILLS.addAliases("Hill", "Hills", "Hilly", "Hillstation", "Hill station", "Mountain", "Mountains");
		JUNGLE.addAliases("Jungle", "Jungles", "Forest", "Forests");
		PILGRIMAGE.addAliases("Pilgrimage", "Pilgrimages", "Pilgrim", "Pilgrims");
		FAMILY.addAliases("Family", "Families", "Married", "Married Couples", "Married Couple", "Wife", "Husband");
		SUMMER.addAliases("Summer", "Summers");
		WINTER.addAliases("Winter", "Winters");
		RAINY.addAliases("Rainy", "Rains", "Monsoon");
		ROMANCE.addAliases("Romance", "Romantic");
		YOUTH.addAliases("Youth", "Young", "Vibrant");
		WILDLIFE.addAliases("Wild", "Wildlife", "Wild life", "Animals");
		WEDDING.addAliases("Wedding", "Marriage");
		SPA.addAliases("Spa");
		WELLNESS.addAliases("Wellness/Ayurveda", "Wellness", "Health", "Ayurved", "Ayurveda", "Ayurvedic");
		SPIRITUAL.addAliases("Spiritual", "Spirituality", "Religious");
		FRIENDS.addAliases("Friends", "Groups");
		BUDGET.addAliases("Budget", "Cheapest", "Cheap", "Inexpensive", "not expensive");
		EVENT.addAliases("Event");
		CASINO.addAliases("Casino", "Gambling", "Gamble");
		ALL_INCLUSIVE.addAliases("All Inclusive", "All included");
		MUST_SEE.addAliases("Must See", "Best Of");
		BEST_VALUE.addAliases("Best Value", "Value for money", "Sale", "Discount", "Offers", "Offer", "Deals", "Deal",
				"Savings", "Saving", "Super Saver", "Saver");
		ECO_FRIENDLY.addAliases("Eco", "Ecological", "Ecology", "Environment");
		LEISURE.addAliases("Leisure", "Relax", "Relaxing");
		KIDS.addAliases("Kids", "Kid", "Children", "Baby", "Babies", "Infant", "Infants");
		FORTUNE_GROUP.addAliases("Fortune Hotels");
		CHOICE_GROUP.addAliases("Choice Hotels");
		LEMON_TREE_GROUP.addAliases("Lemon Tree Hotels");
		PRIDE_GROUP.addAliases("Pride Hotels");
		KEYS_GROUP.addAliases("Keys Hotels");
		TAJ_GROUP.addAliases("Taj Hotels");
		OBEROI_GROUP.addAliases("Oberoi hotels");
	}

	static {
		// Registers every constant, including those whose aliases are null.
		for (PackageTag tag : values()) {
			aliasesManager.put(tag);
		}
	}

}
