/*
 * Holds a destination's content as a SOAP bean for Apache Axis: arrays of attractions, hotel lists
 * and restaurants, plus one overview and one featured review. The static block builds a TypeDesc
 * that maps each field to an optional, nillable XML element. The serializer and deserializer
 * factories hand that TypeDesc to Axis bean serializers, so the XML mapping and the fields must
 * change together. equals and hashCode compare fields deeply and guard against re-entry, so a
 * cyclic object graph does not recurse forever.
 */
package com.allavan.hotels.apis.tripadvisor.content.api;

public class Destination  implements java.io.Serializable {
    /**
     * The constructor and setters store the given array reference itself, so a caller that changes
     * the array afterwards changes this bean too.
     */
    private Attraction[] attractions;

    private DestinationOverview destinationOverview;

    private FeaturedReview featuredReview;

    private TopHotels[] hotelLists;

    private Restaurant[] restaurants;

    /**
     * An empty instance for bean deserialization, which then fills the fields through the setters.
     */
    public Destination() {
    }

    /**
     * Fills all five fields at once; any of them may be null, matching the optional XML elements.
     */
    public Destination(
           Attraction[] attractions,
           DestinationOverview destinationOverview,
           FeaturedReview featuredReview,
           TopHotels[] hotelLists,
           Restaurant[] restaurants) {
           this.attractions = attractions;
           this.destinationOverview = destinationOverview;
           this.featuredReview = featuredReview;
           this.hotelLists = hotelLists;
           this.restaurants = restaurants;
    }


    /**
     * Gets the attractions value for this Destination.
     * 
     * @return attractions
     */
    public Attraction[] getAttractions() {
        return attractions;
    }


    /**
     * Sets the attractions value for this Destination.
     * 
     * @param attractions
     */
    public void setAttractions(Attraction[] attractions) {
        this.attractions = attractions;
    }


    /**
     * Gets the destinationOverview value for this Destination.
     * 
     * @return destinationOverview
     */
    public DestinationOverview getDestinationOverview() {
        return destinationOverview;
    }


    /**
     * Sets the destinationOverview value for this Destination.
     * 
     * @param destinationOverview
     */
    public void setDestinationOverview(DestinationOverview destinationOverview) {
        this.destinationOverview = destinationOverview;
    }


    /**
     * Gets the featuredReview value for this Destination.
     * 
     * @return featuredReview
     */
    public FeaturedReview getFeaturedReview() {
        return featuredReview;
    }


    /**
     * Sets the featuredReview value for this Destination.
     * 
     * @param featuredReview
     */
    public void setFeaturedReview(FeaturedReview featuredReview) {
        this.featuredReview = featuredReview;
    }


    /**
     * Gets the hotelLists value for this Destination.
     * 
     * @return hotelLists
     */
    public TopHotels[] getHotelLists() {
        return hotelLists;
    }


    /**
     * Sets the hotelLists value for this Destination.
     * 
     * @param hotelLists
     */
    public void setHotelLists(TopHotels[] hotelLists) {
        this.hotelLists = hotelLists;
    }


    /**
     * Gets the restaurants value for this Destination.
     * 
     * @return restaurants
     */
    public Restaurant[] getRestaurants() {
        return restaurants;
    }


    /**
     * Sets the restaurants value for this Destination.
     * 
     * @param restaurants
     */
    public void setRestaurants(Restaurant[] restaurants) {
        this.restaurants = restaurants;
    }

    /**
     * Holds the object being compared while equals runs; a call that re-enters this equals through
     * a cycle sees it set and returns early instead of recursing.
     */
    private Object __equalsCalc = null;
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof Destination)) return false;
        Destination other = (Destination) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // Re-entered during a comparison already in progress: answer true only if this is the same
        // object being compared, which ends the cycle.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // A field matches when both sides are null, or when this side is non-null and equal to the
        // other side; arrays go through Arrays.equals, element by element. Example: attractions
        // null here and an empty array there do not match, since only one side is null.
        _equals = true && 
            ((this.attractions==null && other.getAttractions()==null) || 
             (this.attractions!=null &&
              java.util.Arrays.equals(this.attractions, other.getAttractions()))) &&
            ((this.destinationOverview==null && other.getDestinationOverview()==null) || 
             (this.destinationOverview!=null &&
              this.destinationOverview.equals(other.getDestinationOverview()))) &&
            ((this.featuredReview==null && other.getFeaturedReview()==null) || 
             (this.featuredReview!=null &&
              this.featuredReview.equals(other.getFeaturedReview()))) &&
            ((this.hotelLists==null && other.getHotelLists()==null) || 
             (this.hotelLists!=null &&
              java.util.Arrays.equals(this.hotelLists, other.getHotelLists()))) &&
            ((this.restaurants==null && other.getRestaurants()==null) || 
             (this.restaurants!=null &&
              java.util.Arrays.equals(this.restaurants, other.getRestaurants())));
        // Cleared so the next comparison is not taken as a re-entry; synchronized keeps another
        // thread from seeing the field in the middle of a comparison.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        // A re-entry through a cycle contributes 0, so the outer call still finishes.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the hash of each field and of each non-null array element. A sum
        // ignores order, so attractions [a, b] and [b, a] hash the same even though equals tells
        // them apart, which hash codes allow.
        int _hashCode = 1;
        if (getAttractions() != null) {
            for (int i=0; 
                 i < java.lang.reflect.Array.getLength(getAttractions()); 
                 i++) {
                Object obj = java.lang.reflect.Array.get(getAttractions(), i);
                // Null elements, and elements that are themselves arrays, add nothing.
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getDestinationOverview() != null) {
            _hashCode += getDestinationOverview().hashCode();
        }
        if (getFeaturedReview() != null) {
            _hashCode += getFeaturedReview().hashCode();
        }
        if (getHotelLists() != null) {
            for (int i=0; 
                 i < java.lang.reflect.Array.getLength(getHotelLists()); 
                 i++) {
                Object obj = java.lang.reflect.Array.get(getHotelLists(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getRestaurants() != null) {
            for (int i=0; 
                 i < java.lang.reflect.Array.getLength(getRestaurants()); 
                 i++) {
                Object obj = java.lang.reflect.Array.get(getRestaurants(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Destination.class, true);

    static {
        // Registers the bean's XML type name in the content API namespace; the same namespace
        // qualifies each element below.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://api.content.tripadvisor.com", "Destination"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("attractions");
        elemField.setXmlName(new javax.xml.namespace.QName("http://api.content.tripadvisor.com", "attractions"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://api.content.tripadvisor.com", "Attraction"));
        // minOccurs 0 plus nillable lets the element be absent or nil; either case leaves the
        // field null.
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        // Each array item is written as a child element with this name inside the attractions
        // element.
        elemField.setItemQName(new javax.xml.namespace.QName("http://api.content.tripadvisor.com", "Attraction"));
        typeDesc.addFieldDesc(elemField);
        // A fresh ElementDesc for each field, because the previous one is now held by typeDesc and
        // must not be altered.
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("destinationOverview");
        elemField.setXmlName(new javax.xml.namespace.QName("http://api.content.tripadvisor.com", "destinationOverview"));
        // Single-valued fields set no item name; only the three array fields do.
        elemField.setXmlType(new javax.xml.namespace.QName("http://api.content.tripadvisor.com", "DestinationOverview"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("featuredReview");
        elemField.setXmlName(new javax.xml.namespace.QName("http://api.content.tripadvisor.com", "featuredReview"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://api.content.tripadvisor.com", "FeaturedReview"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("hotelLists");
        elemField.setXmlName(new javax.xml.namespace.QName("http://api.content.tripadvisor.com", "hotelLists"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://api.content.tripadvisor.com", "TopHotels"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        elemField.setItemQName(new javax.xml.namespace.QName("http://api.content.tripadvisor.com", "TopHotels"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("restaurants");
        elemField.setXmlName(new javax.xml.namespace.QName("http://api.content.tripadvisor.com", "restaurants"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://api.content.tripadvisor.com", "Restaurant"));
        elemField.setMinOccurs(0);
        elemField.setNillable(true);
        elemField.setItemQName(new javax.xml.namespace.QName("http://api.content.tripadvisor.com", "Restaurant"));
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Shared by every instance and by both factories below.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is ignored; each call builds a new BeanSerializer driven by typeDesc, so the
        // mapping from fields to elements comes only from the static block.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // The mirror of getSerializer: reads XML into this bean through the same typeDesc and also
        // ignores mechType.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
