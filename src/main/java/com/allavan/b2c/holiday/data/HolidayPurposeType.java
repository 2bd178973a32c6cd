/*
 * Holiday purposes, each backed by one PackageTag that supplies its display name and aliases.
 * Static blocks collect the backing tags into VALID_TAGS and register every constant with an alias
 * manager. The load method resolves text through that manager, matching aliases when asked.
 */
package com.allavan.b2c.holiday.data;

import com.allavan.b2c.util.EnumAliasesManager;
import com.allavan.b2c.util.IDisplayable;

import java.util.HashSet;
import java.util.Set;

public enum HolidayPurposeType implements IDisplayable {
	/**
	 * Each purpose maps to the tag of the same name, so LUXURY shows as "Luxury".
	 */
	HONEYMOON(PackageTag.HONEYMOON), LUXURY(PackageTag.LUXURY), LEISURE(PackageTag.LEISURE);

	public static Set<PackageTag> VALID_TAGS = new HashSet<PackageTag>();
	static {
		for (HolidayPurposeType purpose : values()) {
			VALID_TAGS.add(purpose.getCorrespondingPackageTag());
		}
	}

	private PackageTag correspondingPackageTag;

	private HolidayPurposeType(PackageTag correspondingPackageTag) {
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
	 * Static initialisers run in source order, so this manager exists before the block below
	 * registers the constants.
	 */
	private static final EnumAliasesManager<HolidayPurposeType> aliasesManager = new EnumAliasesManager<HolidayPurposeType>();
	static {
		for (HolidayPurposeType purpose : HolidayPurposeType.values()) {
			aliasesManager.put(purpose);
		}
	}

	public static HolidayPurposeType load(String input, boolean checkAliases) {
		return aliasesManager.load(input, checkAliases);
	}

}
