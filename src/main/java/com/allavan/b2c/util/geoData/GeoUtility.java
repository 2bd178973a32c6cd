/*
 * Converts region boundaries between point lists and text, and derives their bounding box and the
 * distance from a centre to the furthest point.
 */
package com.allavan.b2c.util.geoData;

import com.allavan.marketplace.loaction.HotelRegions;

import java.util.ArrayList;
import java.util.List;

/**
 * Coordinates of hotel city regions: their text form ("lat;lng:lat;lng:"), bounding box and radius.
 */
public class GeoUtility {

	private static final double EARTH_RADIUS_KM = 6371.0;

	public static String getCoordinateString(List<HotelRegions.LatLng> coordinates) {
		if (coordinates == null || coordinates.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (HotelRegions.LatLng latLng : coordinates) {
			// Every point, including the last, is followed by ':', so two points give
			// "1.0;2.0:3.0;4.0:".
			sb.append(latLng.getLat()).append(';').append(latLng.getLng()).append(':');
		}
		return sb.toString();
	}

	public static List<HotelRegions.LatLng> getCoordinatesList(String coordinates, String outerDelim, String innerDelim) {
		List<HotelRegions.LatLng> list = new ArrayList<HotelRegions.LatLng>();
		if (coordinates == null) {
			return list;
		}
		// Both delimiters are regular expressions. With ':' as outerDelim, the trailing ':' adds
		// no empty piece, because split drops trailing empty strings. Pieces with fewer than two
		// parts are skipped, and a part that is not a number throws NumberFormatException.
		for (String point : coordinates.split(outerDelim)) {
			String[] latLng = point.trim().split(innerDelim);
			if (latLng.length < 2) {
				continue;
			}
			list.add(newLatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim())));
		}
		return list;
	}

	/** Corners of the bounding box of the points: north-west, north-east, south-east, south-west. */
	public static List<HotelRegions.LatLng> getAreaBoundryFourPoints(List<HotelRegions.LatLng> coordinates) {
		List<HotelRegions.LatLng> corners = new ArrayList<HotelRegions.LatLng>();
		if (coordinates == null || coordinates.isEmpty()) {
			return corners;
		}
		// The bounds start at the extremes so the first point sets all four. -Double.MAX_VALUE is
		// used because Double.MIN_VALUE is the smallest positive value, not the most negative.
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		for (HotelRegions.LatLng latLng : coordinates) {
			minLat = Math.min(minLat, latLng.getLat());
			maxLat = Math.max(maxLat, latLng.getLat());
			minLng = Math.min(minLng, latLng.getLng());
			maxLng = Math.max(maxLng, latLng.getLng());
		}
		// Latitude grows northwards and longitude eastwards, so maximum latitude with minimum
		// longitude is the north-west corner.
		corners.add(newLatLng(maxLat, minLng));
		corners.add(newLatLng(maxLat, maxLng));
		corners.add(newLatLng(minLat, maxLng));
		corners.add(newLatLng(minLat, minLng));
		return corners;
	}

	/** Greatest distance in km from the centre to any of the points (haversine). */
	public static double getLongestRadius(List<HotelRegions.LatLng> coordinates, double centerLat, double centerLng) {
		double longest = 0;
		if (coordinates == null) {
			return longest;
		}
		for (HotelRegions.LatLng latLng : coordinates) {
			double dLat = Math.toRadians(latLng.getLat() - centerLat);
			double dLng = Math.toRadians(latLng.getLng() - centerLng);
			// a is the haversine of the central angle. 2·atan2(√a, √(1−a)) turns it into the
			// angle, and multiplying by the 6371 km mean earth radius gives the great-circle
			// distance.
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(centerLat))
					* Math.cos(Math.toRadians(latLng.getLat())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
			longest = Math.max(longest, 2 * EARTH_RADIUS_KM * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
		}
		return longest;
	}

	private static HotelRegions.LatLng newLatLng(double lat, double lng) {
		HotelRegions.LatLng latLng = new HotelRegions.LatLng();
		latLng.setLat(lat);
		latLng.setLng(lng);
		return latLng;
	}
}
