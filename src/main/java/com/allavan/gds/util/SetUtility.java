package com.allavan.gds.util;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;

public class SetUtility {
	
	public static int[] convertToIntArray(Set<Integer> set) {
		// Returns null, not an empty array, when StringUtility.isNullOrEmpty holds. A null element
		// throws on unboxing.
		if(StringUtility.isNullOrEmpty(set)) {
			return null;
		}
		int arr[] = new int[set.size()];
		int i = 0;
		for(int val : set) {
			arr[i++] = val;
		}
		return arr;
	}
	
	public static <E> Set<E> convertToSet(E... arr){
		Set<E> set = new HashSet<E>();
		if(arr != null) {
			for(E value : arr) {
				set.add(value);
			}
		}
		return set;
	}
	
	public static Set<Integer> convertToSet(int[] arr){
		Set<Integer> set = new HashSet<Integer>();
		if(arr != null) {
			for(int value : arr) {
				set.add(value);
			}
		}
		return set;
	}
	
	public static <E> boolean isNullOrEmptySet(Set<E> inboundSet) {
		return (inboundSet == null) || (inboundSet.size() == 0);
	}
	public static <E> Set<E> toSet(String str, String separator, Class returnType) {
		Set<E> requiredSet = new HashSet<E>();
		if (StringUtils.isNotBlank(str)) {
			// Every character of separator splits, e.g. ",;" splits on either. Pieces are not
			// trimmed, so " 1" fails to parse as a number.
			String[] separatedString = str.split("["+separator+"]");
			if (separatedString != null && separatedString.length > 0) {
				// Elements parsed before the first failing piece stay in the set, and the rest are
				// not added. An unlisted returnType gives an empty set.
				try {
					for (String separateString : separatedString) {
						if (Byte.class.equals(returnType))
							requiredSet.add((E) new Byte(separateString));
						else if (Short.class.equals(returnType))
							requiredSet.add((E) new Short(separateString));
						else if (Integer.class.equals(returnType))
							requiredSet.add((E) new Integer(separateString));
						else if (Long.class.equals(returnType))
							requiredSet.add((E) new Long(separateString));
						else if (Float.class.equals(returnType))
							requiredSet.add((E) new Float(separateString));
						else if (Double.class.equals(returnType))
							requiredSet.add((E) new Double(separateString));
						else if (Boolean.class.equals(returnType))
							requiredSet.add((E) new Boolean(separateString));
						else if (String.class.equals(returnType))
							requiredSet.add((E) separateString);
					}
				} catch (Exception e) {
					
				}
			}
		}
		return requiredSet;
	}
	
	public static Set<Integer> convertStrSetToInt(Set<String> strSet){
		
		Set<Integer> intSet = new HashSet<Integer>(strSet == null ? 0 : strSet.size()); // Avoiding dynamic size increment of collection
		if (!isNullOrEmptySet(strSet)) {
			for (String element : strSet) {
				// A non-numeric element throws NumberFormatException.
				intSet.add(Integer.parseInt(element));
			}
			return intSet;
		}
		return intSet;
	}
	
	public static Set<Integer> convertJSONArrayKeysToSet(JSONArray jsonArray){
		Set<Integer> setToReturn = new HashSet<>();
		
		for(int i=0; i<jsonArray.length();i++){
			// optInt gives 0 for entries that are not numbers, so they all become 0.
			setToReturn.add(jsonArray.optInt(i));
		}
		
		return setToReturn;
	}
	
	/**
	 * Use API for creating hashset when you do know the number of elements to be inserted
	 * 
	 * @param className
	 *            - Pass in the class type for which hashset is to be created. Ex: Integer.class, String.class,
	 *            TempEnum.class
	 * @param initialCapacity
	 *            - Pass in number of elements which has to be stored by this set
	 * 
	 * @return hashset
	 */
	public static <T> Set<T> getEfficientHashSet(Class<T> className, int initialCapacity) {

		return new HashSet<T>(getIdealInitialCapacity(initialCapacity));
	}
	
	/**
	 * Use API for creating LinkedHashSet when you do know the number of elements to be inserted
	 * 
	 * @param className
	 *            - Pass in the class type for which linkedhashset is to be created. Ex: Integer.class, String.class,
	 *            TempEnum.class
	 * @param initialCapacity
	 *            - Pass in number of elements which has to be stored by this set
	 * 
	 * @return linked hash set
	 */
	public static <T> Set<T> getEfficientLinkedHashSet(Class<T> className, int initialCapacity) {

		return new LinkedHashSet<T>(getIdealInitialCapacity(initialCapacity));
	}
	private static int getIdealInitialCapacity(int requiredSize) {
		// This is done to avoid un-necessary additional sizing during
		// hashmap/hashset creation.
		return (int) (requiredSize / 0.75) + 1;
	} 
	
	public static <T> Set<T> createSetFromElements(Class<T> className, T... members) {
        if(members == null) {
            return new HashSet<>();
        }
        // className only fixes T; its value is never read.
        Set<T> resultantSet = SetUtility.getEfficientHashSet(className, members.length);
        for(T member: members) {
            resultantSet.add(member);
        }
        return resultantSet;
    }
	

}
