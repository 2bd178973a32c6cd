package com.allavan.hotels.apis.tripadvisor.content.api;

// Compile-only declaration of a TripAdvisor content-API bean.
public class SearchOptions implements java.io.Serializable {
}
