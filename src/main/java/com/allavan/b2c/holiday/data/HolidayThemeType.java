/*
 * Holiday themes, each backed by one PackageTag that supplies its display name and aliases. Static
 * blocks collect the backing tags into VALID_TAGS and register every constant with an alias
 * manager. The load method resolves text through that manager, checking aliases only when asked.
 */
package com.allavan.b2c.holiday.data;

import com.allavan.b2c.util.EnumAliasesManager;
import com.allavan.b2c.util.IDisplayable;

import java.util.HashSet;
import java.util.Set;

public enum HolidayThemeType implements IDisplayable {
	/**
	 * Eight themes, each mapped to the tag of the same name, so ART_CULTURE shows as "Art and
	 * Culture".
	 */
	BEACH(PackageTag.BEACH), HILLS(PackageTag.HILLS), PILGRIMAGE(PackageTag.PILGRIMAGE), NIGHTLIFE(
			PackageTag.NIGHTLIFE), WILDLIFE(PackageTag.WILDLIFE), ART_CULTURE(PackageTag.ART_CULTURE), ADVENTURE(
			PackageTag.ADVENTURE), WELLNESS(PackageTag.WELLNESS);

	public static Set<PackageTag> VALID_TAGS = new HashSet<PackageTag>();
	static {
		for (HolidayThemeType theme : values()) {
			VALID_TAGS.add(theme.getCorrespondingPackageTag());
		}
	}

	private PackageTag correspondingPackageTag;

	private HolidayThemeType(PackageTag correspondingPackageTag) {
		this.correspondingPackageTag = correspondingPackageTag;
	}

	public PackageTag getCorrespondingPackageTag() {
		return correspondingPackageTag;
	}

	@Override
	public String getDisplayName() {
		return correspondingPackageTag.getDisplayName();
	}

	@Override
	public String[] getAliases() {
		return correspondingPackageTag.getAliases();
	}

	/**
	 * Declared after VALID_TAGS' block; source-order initialisation means it exists before the
	 * block below fills it.
	 */
	private static final EnumAliasesManager<HolidayThemeType> aliasesManager = new EnumAliasesManager<HolidayThemeType>();
	static {
		for (HolidayThemeType theme : HolidayThemeType.values()) {
			aliasesManager.put(theme);
		}
	}

	public static HolidayThemeType load(String input, boolean checkAliases) {
		return aliasesManager.load(input, checkAliases);
	}

}
