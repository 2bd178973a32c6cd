/*
 * Static helpers for lists, arrays and sets: null and emptiness checks, joining elements into
 * separated strings, parsing separated strings into lists or sets of strings, numbers or enums,
 * paging and random picks, occurrence ordering, equality checks and element type conversion. The
 * methods keep no shared state. The string-parsing methods all split the same way. A separator
 * that begins with '[' is used as a regex character class. Any other separator is matched
 * literally. Pieces that are blank after trimming are dropped.
 */
package com.allavan.gds.util;

import com.allavan.b2c.util.IntegerUtility;
import com.allavan.b2c.util.MapUtility;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang.StringUtils;

public class ListUtility {
	/**
	 * A null list counts as containing a null, and the scan stops at the first null it finds.
	 */
	public static boolean isAnyElementNull(List<Object> elements) {
		if (elements == null) { 
			return true;
		}
		
		for (Object element : elements) {
			if (element == null) {
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean isAnyElementNull(Object[] elements) {
		if (elements == null) { 
			return true;
		}
		
		for (Object element : elements) {
			if (element == null) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * A null array, a null entry or a value of zero or below all give true.
	 */
	public static boolean isAnyElementNullOrNonPositive(Double[] elements) {
		if (elements == null) { 
			return true;
		}
		
		for (Double element : elements) {
			if (element == null || element <= 0) {
				return true;
			}
		}
		
		return false;
	}
	
	public static <T> List<T> toArrayList(T... elems) {
		List<T> arrs = new ArrayList<T>();
		for (int i = 0; i < elems.length; i++) {
			arrs.add(elems[i]);
		}
		return arrs;
	}
	
	/**
	 * Each Calendar is formatted with df, and the strings are joined by the Collection overload
	 * below. calendarList and its entries must be non-null.
	 */
	public static String toString(List<java.util.Calendar> calendarList, DateFormat df, String separator) {
		List<String> dateList = new ArrayList<String>();
		for(java.util.Calendar calendar : calendarList) {
			dateList.add(df.format(calendar.getTime()));
		}
		
		return toString(dateList, separator);
	}
	
	/**
	 * The separator follows every element except the one at position size-1, so [a,b,c] with ","
	 * gives "a,b,c". Null elements print as "null", and a null collection gives "".
	 */
	public static String toString(Collection<? extends Object> collection, String separator) {
		StringBuilder sbuf = new StringBuilder();
		if (collection != null) {
			int index = 0;
			for(Object obj : collection) {
				sbuf.append(String.valueOf(obj));
				if (index != collection.size() - 1){
					sbuf.append(separator);
				}
				index++;
			}
		}
		return sbuf.toString();
	}
	
	public static String toString(List<? extends Object> list, String separator, boolean appendSeparatorBeginEnd) {
		String str = toString(list, separator);
		
		// Wrapping is skipped when the joined text is blank. [1,2] with "|" gives "|1|2|", while
		// an empty list stays "".
		if (appendSeparatorBeginEnd && StringUtils.isNotBlank(str)) {
			str = separator + str + separator;
		}
		return str;
	}
	
	/**
	 * When separator = ','   and lastSeparator be '&',   result will like '11,22,33&44'
	 */
	public static String toString(List<? extends Object> list, String separator, String lastSeparator) {
		StringBuilder sbuf = new StringBuilder();
		if (list != null) {
			for(int i=0; i<list.size(); i++){
				// Elements must be non-null, since toString is called on each one.
				String str = list.get(i).toString();
				sbuf.append(str);
				
				// Only the element at index size-2 is followed by lastSeparator, earlier ones by
				// separator, and the last by nothing. With four elements, i=0 and i=1 get
				// separator and i=2 gets lastSeparator. A single element gets no separator at all.
				if(i == list.size() -2){
					sbuf.append(lastSeparator);
				}else if(i < list.size()-2){
					sbuf.append(separator);
				}
			}
		}
		return sbuf.toString();
	}
	
	public static <T extends Enum<T>> String toEnumOrdinalString(List<T> list, String separator) {
		StringBuilder sbuf = new StringBuilder();
		if (list != null) {
			for(int i=0; i<list.size(); i++){
				// Ordinals are written instead of names, so constants with ordinals 0 and 2 joined
				// by "," give "0,2".
				sbuf.append(list.get(i).ordinal() + "");
				if(i != list.size() -1){
					sbuf.append(separator);
				}
			}
		}
		return sbuf.toString();
	}
	
	public static String toString(String arr[], String separator) {
		StringBuilder sbuf = new StringBuilder();
		if (arr != null) {
			for(int i=0; i<arr.length; i++){
				if(i!=0){
					sbuf.append(separator);
				}
				sbuf.append(arr[i]);
			}
		}
		return sbuf.toString();
	}
	
	
	
	/**
	 * Null str gives an empty list. separator must be non-empty, because charAt(0) is read.
	 */
	public static List<String> toList(String str, String separator) {
		List<String> list = new ArrayList<String>();
		if (str != null) {
			// "[,;]" splits on either character, while "|" or "." are quoted so they match
			// literally rather than as regex.
			if (separator.charAt(0) != '[') {
				separator = Pattern.quote(separator);
			}
			// Limit -1 keeps trailing empty pieces, and trimToNull then drops them along with
			// blank ones, so " a, ,b," split on "," gives [a, b].
			String[] strArr = str.split(separator, -1);
			for (String s : strArr) {						
				s = StringUtils.trimToNull(s);				
				if (s != null) {
					list.add(s);
				}
			}
		}
		return list;
	}
	
	public static <T extends Enum<T>>List<T> toEnumList(String str, String separator, Class<T> c) {
		List<T> list = new ArrayList<T>();
		if (str != null) {
			if (separator.charAt(0) != '[') {
				separator = Pattern.quote(separator);
			}
			String[] strArr = str.split(separator, -1);
			for (String s : strArr) {						
				s = StringUtils.trimToNull(s);				
				if (s != null) {
					// The trimmed piece must match a constant name of c exactly, or Enum.valueOf
					// throws IllegalArgumentException.
					T val = Enum.valueOf(c, s);
					list.add(val);
				}
			}
		}
		return list;
	}
	public static <T extends Enum<T>> List<String> enumToStringList(List<T> enumList) {
		List<String> list = new ArrayList<String>();
		if (enumList != null) {
			for (T enumObj : enumList) {
				list.add(enumObj.toString());
			}
		}
		return list;
	}
	
	public static <T extends Enum<T>> List<String> enumToOrdinalStringList(List<T> enumList) {
		List<String> list = new ArrayList<String>();
		if (enumList != null) {
			for (T enumObj : enumList) {
				list.add(enumObj.ordinal() + "");
			}
		}
		return list;
	}
	
	public static List<Long> toLongList(String str, String separator) {
		List<Long> list = new ArrayList<Long>();
		if (str != null) {
			if (separator.charAt(0) != '[') {
				separator = Pattern.quote(separator);
			}
			String[] strArr = str.split(separator, -1);
			for (String s : strArr) {						
				s = StringUtils.trimToNull(s);				
				if (s != null) {
					// A piece that is not a valid long throws NumberFormatException and aborts the
					// whole parse.
					list.add(Long.parseLong(s));
				}
			}
		}
		return list;
	}
	
	public static List<Integer> toIntegerList(String str, String separator) {
		List<Integer> list = new ArrayList<Integer>();
		if (str != null) {
			if (separator.charAt(0) != '[') {
				separator = Pattern.quote(separator);
			}
			String[] strArr = str.split(separator, -1);
			for (String s : strArr) {						
				s = StringUtils.trimToNull(s);				
				if (s != null) {
					list.add(Integer.parseInt(s));
				}
			}
		}
		return list;
	}
	public static Set<Integer> toIntegerSet(String str, String separator) {
		Set<Integer> set = new HashSet<Integer>();
		if (str != null) {
			if (separator.charAt(0) != '[') {
				separator = Pattern.quote(separator);
			}
			String[] strArr = str.split(separator, -1);
			for (String s : strArr) {						
				s = StringUtils.trimToNull(s);				
				if (s != null) {
					// Repeated numbers collapse into one entry, and iteration order follows
					// HashSet, not the input.
					set.add(Integer.parseInt(s));
				}
			}
		}
		return set;
	}
	
	public static boolean contains(String[] strArray, String searchStr) {		
		if(strArray == null){
			return false;
		}
		
		for(String str : strArray) {
			// Array entries must be non-null. Matching is exact and case-sensitive.
			if(str.equals(searchStr)) {
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean containsSubString(String[] strArray, String searchStr) {
		if(strArray == null){
			return false;
		}
		for(String str : strArray) {
			// The containment runs the other way from contains: true when any array entry occurs
			// inside searchStr, so {"AB"} matches "XABY".
			if(searchStr.contains(str)) {
				return true;
			}
		}
		return false;
	}
	
	public static <T> List<T> getSubList(Collection<T> collection, int start, int num){
		// start is a page number and num a page size, so start=2, num=10 begins at index 20.
		int startIdx = start * num; //start idx will start with 0. start =0 means first list
		return getSubListFromStartIndex(collection, startIdx, num);
	}
	
	public static <T> List<T> getSubListFromStartIndex(Collection<T> collection, int startIdx, int num){
		// Returns null when startIdx is negative or at or past the size, which includes an empty
		// collection.
		List<T> list = new ArrayList<T>(collection);
		int endIdx =  startIdx + num;
		if(startIdx >= collection.size() || startIdx < 0){
			return null;
		}

		if(endIdx > collection.size()){ 
			// The end is clipped to the size, so size 25, startIdx 20, num 10 yields indices 20 to
			// 24. The result is a view of the internal copy, not of the caller's collection.
			endIdx = collection.size(); 
		}
		return list.subList(startIdx, endIdx);
	}
	
	public static <T> T selectRandom(List<T> list) {
		if (list != null && !list.isEmpty()) {
			// Math.random is in [0,1), so the truncated product always lies in 0..size-1.
			return list.get((int) (Math.random() * list.size()));
		}
		return null;
	}
	
	public static <T> T selectRandom(T[] list) {
		if (list != null && list.length != 0) {
			return list[((int) (Math.random() * list.length))];
		}
		return null;
	}
	
	public static <T> List<T> sortByObjectOccurrence(List<List<T>> listOfList) {
		List<T> sortedList = new ArrayList<T>();
		
		Map<T, Integer> objCountMap = new HashMap<T, Integer>();
		//put all objects into map with their occurrence count
		//list={[1,2],[1,2,3],[1], [2]]} --> map {([1] -> 3),([2] -> 3),([3] -> 1)}
		for(List<T> list : listOfList) {
			for(T obj : list) {
				Integer count = objCountMap.get(obj);
				if(count == null) {
					count = 0;
				}
				objCountMap.put(obj, count +1);
			}
		}
		
		// The result holds each distinct element once, in the key order of the map that
		// MapUtility.sortMapByValue returns.
		Map<T, Integer> sortedCountMap = MapUtility.sortMapByValue(objCountMap, true);
		
		sortedList.addAll(sortedCountMap.keySet());
		
		return sortedList;
	}
	
	/**
	 * It will get sublist with 1st list size =listSize. It will return random newList. 
	 * It will create a new list, hence original list will be unchanged.
	 * Null will be returned if input list is null, however empty list will return empty list.
	 * @param <T> 
	 * @param list input list
	 * @param listSize
	 * @return newly created list 
	 */
	public static <T> List<T> getRandomSublist(List<T> list, int listSize){
		if(list == null){
			return null;
		}
		List<T> shuffledList = new ArrayList<T>(list);
		Collections.shuffle(shuffledList);
				
		// When listSize is at least the size, the whole shuffled copy is returned. Otherwise a
		// view of its first listSize entries is returned.
		if(shuffledList.size() <= listSize){
			return shuffledList;
		}
		
		return shuffledList.subList(0, listSize);
	}
	
	public static int getRandomElement(List<Integer> list, int defaultValue){
		if(list == null || list.size() == 0){
			return defaultValue;
		}
		
		// The generated string is parsed as an int and reduced modulo the size, which keeps the
		// index inside the list for a non-negative parsed value.
		return list.get(Integer.parseInt(IntegerUtility.generateRandomNumber(3)) % list.size());
	}
	
	/**
	 * The comparison is order-sensitive and element-wise, and two null lists count as equal.
	 * Elements of obj1 must be non-null.
	 */
	public static boolean equalLists(List<String> obj1, List<String> obj2) { 
        if (obj1 == null) 
            return obj2 == null; 
  
        if (obj2 == null) 
            return false; 
  
        if (obj1.size()!=obj2.size()) 
            return false; 
  
        for (int i = 0; i < obj1.size(); i++) 
            if (!obj1.get(i).equals(obj2.get(i))) 
                return false; 
  
        return true; 
    } 
	/**
	 * The same order-sensitive rules as equalLists apply, here to arrays.
	 */
	public static boolean equalArrays(String[] obj1, String[] obj2) { 
        if (obj1 == null) 
            return obj2 == null; 
  
        if (obj2 == null) 
            return false; 
  
        if (obj1.length!=obj2.length) 
            return false; 
  
        for (int i = 0; i < obj1.length; i++) 
            if (!obj1[i].equals(obj2[i])) 
                return false; 
  
        return true; 
    }
	
	public static List<Integer> convertLongToIntegerList(List<Long> longList) {
		
		if (longList == null) {
			return null;
		}

		List<Integer> intList = new ArrayList<Integer>();

		for (Long val : longList) {
			// Null entries stay null. intValue keeps only the low 32 bits, so 4294967297L becomes
			// 1.
			intList.add(val != null ? val.intValue() : null);
		}
		return intList;

	}
	public static Set<Integer> convertLongToIntegerList(Set<Long> longList) {
		
		if (longList == null) {
			return null;
		}

		Set<Integer> intList = new HashSet<Integer>();

		for (Long val : longList) {
			// After 32-bit truncation, distinct longs can map to the same Integer, so the result
			// may be smaller than the input.
			intList.add(val != null ? val.intValue() : null);
		}
		return intList;

	}
	/**
	 * 
	 * @param <T> List elements can be Integer,String,Enum,Long etc. 
	 * @param list1
	 * @param list2
	 * @return true if both lists are null, or if they have the same size and the same elements
	 */
	public static <T> boolean areListsContainingSameElements(List<T> list1, List<T> list2) {
		if ((list1 == null && list2 == null)) {
			return true;
		} else if (list1 == null && list2 != null || list1 != null && list2 == null) {
			return false;
		} else if (list1.size() != list2.size() || !ListUtils.subtract(list1, list2).isEmpty()) {
			return false;
		}
		return true;
	}
	
	
public static <T> List<T> createList(T... elements) {
        
        List<T> list = new ArrayList<T>();
        
        for (T element : elements) {
            list.add(element);
        }
        
        return list;
    }


public static List<Long> convertIntegerToLongList(List<Integer> intList) {
	
	if (intList == null) {
		return null;
	}

	List<Long> longList = new ArrayList<Long>();

	for (Integer val : intList) {
		// Null entries are carried over as null.
		longList.add(val != null ? val.longValue() : null);
	}
	return longList;


}

/**
 * The method to convert {@link Collection} to a {@link List} of String
 * 
 * @param collection
 * @return list of string
 */
public static <T> List<String> convertListToStringList(List<T> collection) {
	if (collection == null) {
		return null;
	}
	List<String> stringList = new ArrayList<String>();
	for (T val : collection) {
		// Null entries stay null instead of becoming the string "null".
		stringList.add(val != null ? String.valueOf(val) : null);
	}
	return stringList;
}

public static List<String> toArrayList(String... strings) {
	List<String> arrs = new ArrayList<String>();
	for (int i = 0; i < strings.length; i++) {
		arrs.add(strings[i]);
	}
	return arrs;
}

public static boolean isNullOrEmpty(Collection<?> col) {
	if (col != null && col.size() > 0) {
		return false;
	}
	return true;
}

public static <T> T getElement(List<T> list, int index) {
	// list must be non-null and index non-negative. Only an index past the end returns null.
	if (list.size() > index) {
		return list.get(index);
	}
	return null;
}
public static <T> List<T> arrayToList(T[] array) {

	List<T> arrs = new ArrayList<T>();
	for (int i = 0; i < array.length; i++) {
		arrs.add(array[i]);
	}
	return arrs;
}
public static <T> List<T> convertArrayToList(T... array) {

	List<T> arrs = new ArrayList<T>();
	for (int i = 0; i < array.length; i++) {
		arrs.add(array[i]);
	}
	return arrs;
}

public static <T> T getFirstInCollection(List<T> list) {
	// list must be non-empty, unlike getLastInCollection, which returns null for an empty list.
	return  list.get(0); 
}

public static <T> T getLastInCollection(List<T> list) {
	return  !isNullOrEmpty(list) ? list.get(list.size() - 1) : null;
}

public static Set<String> toStringSet(String str, String separator) {
	Set<String> set = new HashSet<String>();
	if (str != null) {
		if (separator.charAt(0) != '[') {
			separator = Pattern.quote(separator);
		}
		String[] strArr = str.split(separator, -1);
		for (String s : strArr) {						
			s = StringUtils.trimToNull(s);				
			if (s != null) {
				set.add(s);
			}
		}
	}
	return set;
}
public static <T extends Enum<T>>Set<T> toEnumSet(String str, String separator, Class<T> c) {
	Set<T> set = new HashSet<T>();
	if (str != null) {
		if (separator.charAt(0) != '[') {
			separator = Pattern.quote(separator);
		}
		String[] strArr = str.split(separator, -1);
		for (String s : strArr) {						
			s = StringUtils.trimToNull(s);				
			if (s != null) {
				// Names must match constants of c exactly after trimming, and duplicates collapse.
				T val = Enum.valueOf(c, s);
				set.add(val);
			}
		}
	}
	return set;
}

public static List<Integer> toArrayList(int[] intArray) {
	List<Integer> arrayList = new ArrayList<Integer>();
	if (intArray != null) {
		for (int value : intArray) {
			arrayList.add(Integer.valueOf(value));
		}
	}
	return arrayList;
}

public static boolean isSizeMatches(List<Object> list, int size) {
	return list != null && list.size() == size;
}

public static <T> List<T> checkAndAdd(List<T> collection, T value) {
	// A null or empty list is replaced by a new ArrayList, so callers must keep the returned list.
	if (isNullOrEmpty(collection)) {
		collection = new ArrayList<T>();
	}
	collection.add(value);
	return collection;
}

public static <T> List<T> checkAndAddAll(List<T> collection, List<T> collectionToAdd) {
	if (isNullOrEmpty(collection)) {
		collection = new ArrayList<T>();
	}
	// collectionToAdd must be non-null. As in checkAndAdd, a passed-in empty list is not the one
	// that gets filled.
	collection.addAll(collectionToAdd);
	return collection;
}

}
