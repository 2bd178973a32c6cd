package com.allavan.hotels.apis.tripadvisor.content.api;

// Compile-only declaration of the TripAdvisor content-API fault.
public class ContentServiceDetail extends org.apache.axis.AxisFault {
}
