/*
 * Order matters: rate keys and the stored source_type column use these ordinals.
 */
package com.allavan.currency;

public enum ConversionSourceTypes {
    DEFAULT, SCOOT, MYSTIFLY, AIRASIA, GOQUO, HOTELS_API, HOLIDAY;
}
