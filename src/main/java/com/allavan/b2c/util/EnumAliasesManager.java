/*
 * Resolves free-text input to one of a set of registered objects by matching the object's display
 * name, and optionally its aliases, ignoring case and surrounding spaces. put wraps each object so
 * its name and aliases are trimmed and upper-cased once, at registration. load then normalizes the
 * input the same way and scans the entries in registration order.
 */
package com.allavan.b2c.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class EnumAliasesManager<T> {

    private List<ExtendedDisplayableObject<T>> extendedDisplayableObjList = new ArrayList<>();

    public void put(T displayableObj) {
        ExtendedDisplayableObject<T> extendedDisplayableObj = new ExtendedDisplayableObject<>(displayableObj);
        extendedDisplayableObjList.add(extendedDisplayableObj);
    }

    /**
     * Display names are checked across all entries before any alias, so a name on a later entry
     * beats an alias on an earlier one. Within each pass the first registered match wins. Blank or
     * null input, or no match, gives null.
     */
    public T load(String input, boolean checkAliases) {
        if (StringUtils.isNotBlank(input)) {
            input = input.trim().toUpperCase();

            for (ExtendedDisplayableObject<T> extendedEnumObj : extendedDisplayableObjList) {
                if (extendedEnumObj.getDisplayName().toUpperCase().equals(input)) {
                    return extendedEnumObj.getDisplayableObject();
                }
            }

            if (checkAliases) {
                for (ExtendedDisplayableObject<T> extendedEnumObj : extendedDisplayableObjList) {
                    if (extendedEnumObj.getAliases().contains(input)) {
                        return extendedEnumObj.getDisplayableObject();
                    }
                }
            }
        }
        return null;
    }

    public static class ExtendedDisplayableObject<T> {
        private T displayableObject;
        private String displayName;
        private Set<String> aliases = new HashSet<>();

        private void addDisplayName(String displayName) {
            if (StringUtils.isNotBlank(displayName)) {
                this.displayName = displayName.trim().toUpperCase();
            }
        }

        private void addAlias(String alias) {
            if (StringUtils.isNotBlank(alias)) {
                aliases.add(alias.trim().toUpperCase());
            }
        }

        private void addAliases(String... aliasesArr) {
            if (aliasesArr != null)  {
                for (String alias : aliasesArr) {
                    addAlias(alias);
                }
            }
        }

        /**
         * The casts mean T must implement IDisplayable, or construction fails with
         * ClassCastException; nothing checks this at compile time.
         */
        public ExtendedDisplayableObject(T displayableObject) {
            this.displayableObject = displayableObject;
            addDisplayName(((IDisplayable)displayableObject).getDisplayName());
            addAliases(((IDisplayable)displayableObject).getAliases());
        }

        public T getDisplayableObject() {
            return displayableObject;
        }

        public String getDisplayName() {
            return displayName;
        }

        public Set<String> getAliases() {
            return aliases;
        }
    }
}
