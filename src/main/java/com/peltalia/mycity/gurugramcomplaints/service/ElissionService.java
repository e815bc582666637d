/*
 * Declares the Retrofit endpoints of the complaints helpdesk, which Retrofit implements at runtime
 * when GurugramComplaintsRepository.getComplaints calls retrofit.create with a Gson converter.
 * Ticket creation posts to scp/ticketcreate.php in several encodings, and the caller picks one by
 * the overload or method name it calls. Attachment upload goes to ajax.php/form/upload/attach, and
 * the lookups share scp/function.php, told apart only by the action query value. Each method
 * returns an unexecuted Call, so nothing is sent until the caller runs execute or enqueue on it,
 * and each Call can be run only once.
 */
package com.peltalia.mycity.gurugramcomplaints.service;

import com.peltalia.mycity.gurugramcomplaints.service.response.CreateElissionTicketResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetAreaResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetCategoryResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetComplaintsRaisedByUserResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetDepartmentResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetSubCategoryResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.GetWardResponse;
import com.peltalia.mycity.gurugramcomplaints.service.response.UploadAttachmentResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Parameter keys are sent exactly as spelled in the annotations, such as subcateogory and
 * areaunderward, so editing a key changes what the server receives.
 */
public interface ElissionService {
    @FormUrlEncoded
    @Headers("Content-type: application/x-www-form-urlencoded")
    @POST("scp/ticketcreate.php")
    Call<CreateElissionTicketResponse> createComplaint(@Query("action") String action,
                                                   @Query("mobilenumber") String mobileNumber,
                                                   @Query("name") String name,
                                                   @Query("email") String email,
                                                   @Query("location") String location,
                                                   @Query("department") String department,
                                                   @Query("grievancecategory") String grievanceCategory,
                                                   @Query("subcateogory") String subCategory,
                                                   @Query("areaunderward") String areaUndeerWard,
                                                   @Query("ward") String ward,
                                                   @Query("description") String description,
                                                   @Field("image") String image,
                                                   @Query("imagename") String imageName,
                                                   @Query("authtoken") String authToken
    );

    /**
     * Multipart overload: every value is a named part, so callers must wrap each string in a
     * RequestBody, whose media type becomes that part's content type. The image travels under the
     * part name multi_image rather than image, and nothing goes into the query string.
     */
    @Multipart
    @POST("scp/ticketcreate.php")
    Call<CreateElissionTicketResponse> createComplaint(@Part("action") RequestBody action,
                                                   @Part("mobilenumber") RequestBody mobileNumber,
                                                   @Part("name") RequestBody name,
                                                   @Part("email") RequestBody email,
                                                   @Part("location") RequestBody location,
                                                   @Part("department") RequestBody department,
                                                   @Part("grievancecategory") RequestBody grievanceCategory,
                                                   @Part("subcateogory") RequestBody subCategory,
                                                   @Part("areaunderward") RequestBody areaUndeerWard,
                                                   @Part("ward") RequestBody ward,
                                                   @Part("description") RequestBody description,
                                                   @Part("multi_image") RequestBody image,
                                                   @Part("authtoken") RequestBody authToken
    );

    /**
     * Query-only overload with no image: all values go into the URL, and since POST carries a
     * body, Retrofit sends an empty one. It drops image and imagename, which is how the compiler
     * tells it apart from the form-encoded overload.
     */
    @POST("scp/ticketcreate.php")
    Call<CreateElissionTicketResponse> createComplaint(@Query("action") String action,
                                                   @Query("mobilenumber") String mobileNumber,
                                                   @Query("name") String name,
                                                   @Query("email") String email,
                                                   @Query("location") String location,
                                                   @Query("department") String department,
                                                   @Query("grievancecategory") String grievanceCategory,
                                                   @Query("subcateogory") String subCategory,
                                                   @Query("areaunderward") String areaUndeerWard,
                                                   @Query("ward") String ward,
                                                   @Query("description") String description,
                                                   @Query("authtoken") String authToken
    );

    /**
     * Builds the same request as the query-only createComplaint overload, with identical keys in
     * identical order; only the method name differs.
     */
    @POST("scp/ticketcreate.php")
    Call<CreateElissionTicketResponse> createComplaintTest(@Query("action") String action,
                                                       @Query("mobilenumber") String mobileNumber,
                                                       @Query("name") String name,
                                                       @Query("email") String email,
                                                       @Query("location") String location,
                                                       @Query("department") String department,
                                                       @Query("grievancecategory") String grievanceCategory,
                                                       @Query("subcateogory") String subCategory,
                                                       @Query("areaunderward") String areaUndeerWard,
                                                       @Query("ward") String ward,
                                                       @Query("description") String description,
                                                       @Query("authtoken") String authToken
    );

    /**
     * Form-encoded like the first overload, but the body field is multi_image and holds a
     * JSONObject, which Retrofit turns into text through its string conversion before
     * form-encoding it.
     */
    @FormUrlEncoded
    @POST("scp/ticketcreate.php")
    Call<CreateElissionTicketResponse> createComplaintTest(@Query("action") String action,
                                                       @Query("mobilenumber") String mobileNumber,
                                                       @Query("name") String name,
                                                       @Query("email") String email,
                                                       @Query("location") String location,
                                                       @Query("department") String department,
                                                       @Query("grievancecategory") String grievanceCategory,
                                                       @Query("subcateogory") String subCategory,
                                                       @Query("areaunderward") String areaUndeerWard,
                                                       @Query("ward") String ward,
                                                       @Query("description") String description,
                                                           @Field("multi_image") JSONObject multi_image ,
                                                       @Query("authtoken") String authToken
    );

    @Multipart
    @POST("ajax.php/form/upload/attach")
    Call<UploadAttachmentResponse> UploadFile(@Part MultipartBody.Part file
    );

    /**
     * Lists the complaints filed from one phone number; unlike ticket creation, this endpoint
     * takes the number under phone_number and the credential under token.
     */
    @GET("scp/function.php")
    Call<List<GetComplaintsRaisedByUserResponse>> getComplaintsRaisedByUser(@Query("action") String action,
                                                                            @Query("phone_number") String mobileNumber,
                                                                            @Query("token") String token);

    /**
     * Like the other list lookups, expects a JSON array that Gson maps onto the list type.
     */
    @GET("scp/function.php")
    Call<List<GetDepartmentResponse>> getDepartments(@Query("action") String action, @Query("token") String token);

    @GET("scp/function.php")
    Call<List<GetCategoryResponse>> getCategories(@Query("action") String action, @Query("token") String token);

    /**
     * Narrows the subcategory list to the category whose id is passed as categoryid.
     */
    @GET("scp/function.php")
    Call<List<GetSubCategoryResponse>> getSubCaetgroies(@Query("action") String action, @Query("categoryid") String categoryId, @Query("token") String token);

    @GET("scp/function.php")
    Call<List<GetAreaResponse>> getAreaUnderWard(@Query("action") String action, @Query("token") String token);

    /**
     * The one function.php lookup sent as POST, with its values still in the query string; it
     * returns a single GetWardResponse for the area in areaid rather than a list.
     */
    @POST("scp/function.php")
    Call<GetWardResponse> getWardNumber(@Query("action") String action, @Query("areaid") String areaId, @Query("token") String token);
}
