package com.allavan.b2c.util;

/**
 * EnumAliasesManager matches the name and aliases trimmed and ignoring case.
 */
public interface IDisplayable {
    /**
     * Gets the primary display name of the object.
     *
     * @return the primary display name
     */
    String getDisplayName();

    /**
     * Gets the set of aliases that correspond to the displayed object. If the user enters one of these aliases,
     * then the corresponding displayed object would be returned.
     *
     * @return the set of aliases. Can be null
     */
    String[] getAliases();
}
