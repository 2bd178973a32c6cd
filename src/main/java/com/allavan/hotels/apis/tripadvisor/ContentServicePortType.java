/*
 * Lists the remote calls of the content service as a JAX-RPC port; each call takes an options
 * object and returns a result bean from the content.api package. Every call can throw
 * RemoteException when the remote call itself fails, and ContentServiceDetail when the service
 * reports a fault, so callers must handle both. Several calls share one options type: the three
 * review calls take UserReviewOptions, the two photo calls take CdsPhotoOptions, and the BL and VR
 * info calls take LocationIdOptions.
 */
package com.allavan.hotels.apis.tripadvisor;

import com.allavan.hotels.apis.tripadvisor.content.api.Attraction;
import com.allavan.hotels.apis.tripadvisor.content.api.AttractionOptions;
import com.allavan.hotels.apis.tripadvisor.content.api.CdsBLInfo;
import com.allavan.hotels.apis.tripadvisor.content.api.CdsPhoto;
import com.allavan.hotels.apis.tripadvisor.content.api.CdsPhotoOptions;
import com.allavan.hotels.apis.tripadvisor.content.api.CdsVRInfo;
import com.allavan.hotels.apis.tripadvisor.content.api.ContentServiceDetail;
import com.allavan.hotels.apis.tripadvisor.content.api.Destination;
import com.allavan.hotels.apis.tripadvisor.content.api.DestinationOptions;
import com.allavan.hotels.apis.tripadvisor.content.api.DetailedUserReview;
import com.allavan.hotels.apis.tripadvisor.content.api.Geo;
import com.allavan.hotels.apis.tripadvisor.content.api.GeoOptions;
import com.allavan.hotels.apis.tripadvisor.content.api.Hotel;
import com.allavan.hotels.apis.tripadvisor.content.api.Hotel2;
import com.allavan.hotels.apis.tripadvisor.content.api.HotelOptions;
import com.allavan.hotels.apis.tripadvisor.content.api.HotelOptions2;
import com.allavan.hotels.apis.tripadvisor.content.api.InsiderContent;
import com.allavan.hotels.apis.tripadvisor.content.api.InsiderContentOptions;
import com.allavan.hotels.apis.tripadvisor.content.api.InsiderContentSummary;
import com.allavan.hotels.apis.tripadvisor.content.api.ListOptions;
import com.allavan.hotels.apis.tripadvisor.content.api.ListResults;
import com.allavan.hotels.apis.tripadvisor.content.api.LocationIdOptions;
import com.allavan.hotels.apis.tripadvisor.content.api.Restaurant;
import com.allavan.hotels.apis.tripadvisor.content.api.RestaurantOptions;
import com.allavan.hotels.apis.tripadvisor.content.api.SearchOptions;
import com.allavan.hotels.apis.tripadvisor.content.api.SearchResults;
import com.allavan.hotels.apis.tripadvisor.content.api.UserReview;
import com.allavan.hotels.apis.tripadvisor.content.api.UserReviewOptions;
import com.allavan.hotels.apis.tripadvisor.content.api.UserReviewSummary;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ContentServicePortType extends Remote {
    public SearchResults getSearchResults(SearchOptions options) throws RemoteException, ContentServiceDetail;

    /**
     * Batch call: one array of options returns one array of summaries, and a single maxLength
     * value is sent for the whole batch.
     */
    public InsiderContentSummary[] getInsiderContentSummaries(InsiderContentOptions[] options, int maxLength) throws RemoteException, ContentServiceDetail;

    public Restaurant getRestaurant(RestaurantOptions options) throws RemoteException, ContentServiceDetail;

    /**
     * Returns an array, while getPhoto below returns a single CdsPhoto for the same kind of
     * options.
     */
    public CdsPhoto[] getPhotos(CdsPhotoOptions options) throws RemoteException, ContentServiceDetail;

    public DetailedUserReview getDetailedUserReview(UserReviewOptions options) throws RemoteException, ContentServiceDetail;

    public UserReviewSummary getUserReviewSummary(UserReviewOptions options) throws RemoteException, ContentServiceDetail;

    public UserReview getUserReview(UserReviewOptions options) throws RemoteException, ContentServiceDetail;

    public ListResults getTop10List(ListOptions options) throws RemoteException, ContentServiceDetail;

    public CdsPhoto getPhoto(CdsPhotoOptions options) throws RemoteException, ContentServiceDetail;

    /**
     * getHotel and getHotel2 are separate calls with separate option and result types; a change to
     * one does not carry over to the other.
     */
    public Hotel getHotel(HotelOptions options) throws RemoteException, ContentServiceDetail;

    public Hotel2 getHotel2(HotelOptions2 options) throws RemoteException, ContentServiceDetail;

    public Attraction getAttraction(AttractionOptions options) throws RemoteException, ContentServiceDetail;

    public CdsBLInfo getBLInfo(LocationIdOptions options) throws RemoteException, ContentServiceDetail;

    public CdsVRInfo getVRInfo(LocationIdOptions options) throws RemoteException, ContentServiceDetail;

    /**
     * Returns the Destination bean, whose attractions, overview, featured review, hotel lists and
     * restaurants may each come back null.
     */
    public Destination getDestination(DestinationOptions options) throws RemoteException, ContentServiceDetail;

    /**
     * Array form of getGeo: takes several GeoOptions at once and returns a Geo array.
     */
    public Geo[] getGeos(GeoOptions[] options) throws RemoteException, ContentServiceDetail;

    public Geo getGeo(GeoOptions options) throws RemoteException, ContentServiceDetail;

    public InsiderContent getInsiderContent(InsiderContentOptions options) throws RemoteException, ContentServiceDetail;
}
