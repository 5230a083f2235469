/*
 * Retrofit interface for ad, news and report requests; every method takes the URL at call time
 * through @Url, so the target is chosen per call and an absolute URL overrides the Retrofit base
 * URL. Methods return a Call the caller executes or enqueues, except postDeviceInfo, which returns
 * an RxJava Observable and needs an RxJava call adapter on the Retrofit instance. Methods typed
 * ResponseBody leave the body unparsed; the others rely on the registered converter to build the
 * bean. POST methods are form-url-encoded, so each @Field or @FieldMap entry becomes a name=value
 * pair in the request body.
 */
package android.support.shadow.interfaces;

import android.support.shadow.bean.AdSourceInfo;
import android.support.shadow.bean.InformationEntity;
import android.support.shadow.bean.NewsListResult;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;
import retrofit2.Call;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

/**
 * 广告服务接口
 */
public interface AdService {
    /**
     * The response body is converted to AdSourceInfo by the converter registered on the Retrofit
     * instance; a conversion failure surfaces as a call failure, not as a null body.
     */
    @GET
    Call<AdSourceInfo> fetchAdSource(@Url String url);

    /**
     * The User-Agent header replaces the client's default for this request only; a null userAgent
     * leaves the header out.
     */
    @GET
    Call<ResponseBody> fetchRawWithAgent(@Url String url, @Header("User-Agent") String userAgent);

    /**
     * Same request shape as fetchRawWithAgent: a GET with a per-call User-Agent and an unparsed
     * body.
     */
    @GET
    Call<ResponseBody> fetchAdWithAgent(@Url String url, @Header("User-Agent") String userAgent);

    /**
     * Each map entry becomes one form field; Retrofit rejects a null map, key or value with an
     * IllegalArgumentException when the call is created.
     */
    @FormUrlEncoded
    @POST
    Call<InformationEntity> requestInfo(@Url String url, @FieldMap Map<String, String> values);

    /**
     * Same as requestInfo, but the declared type is HashMap and the result is parsed as
     * NewsListResult.
     */
    @FormUrlEncoded
    @POST
    Call<NewsListResult> getNews(@Url String url, @FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> reportAdShow(@Url String url,
                                        @Header("User-Agent") String userAgent,
                                        @Field("softtype") String softtype,
                                        @Field("softname") String softname,
                                        @Field("position") String position,
                                        @Field("adv_id") String advId,
                                        @Field("imei") String imei,
                                        @Field("qid") String qId,
                                        @Field("typeid") String typeId,
                                        @Field("ver") String ver,
                                        @Field("ttaccid") String ttaccId,
                                        @Field("deviceid") String deviceId,
                                        @Field("os") String os,
                                        @Field("newstype") String newstype,
                                        @Field("from") String from,
                                        @Field("to") String to,
                                        @Field("idx") String idx,
                                        @Field("refer") String refer,
                                        @Field("isclientreport") String isclientreport,
                                        @Field("reporturl") String reporturl,
                                        @Field("reqtype") String reqtype,
                                        @Field("pgnum") String pgnum,
                                        @Field("lat") String lat,
                                        @Field("lng") String lng,
                                        @Field("coordtime") String coordtime,
                                        @Field("useragent") String useragent,
                                        @Field("apiver") String apiver,
                                        @Field("isretreatad") String isretreatad,
                                        @Field("vendor") String vendor,
                                        @Field("network") String network,
                                        @Field("operatortype") String operatortype,
                                        @Field("city") String city,
                                        @Field("isdownload") String isdownload,
                                        @Field("isfirst") String isfirst,
                                        @Field("ishbicon") String ishbicon,
                                        @Field("slotidval") String slotidval,
                                        @Field("frequency") String frequency,
                                        @Field("deepness") String deepness,
                                        @Field("reqtime") String reqtime,
                                        @Field("timerunner") String timerunner,
                                        @Field("isflagship") String isflagship,
                                        @Field("iscustomimei") String iscustomimei,
                                        @Field("gametype") String gametype,
                                        @Field("userpath") String userpath
    );

    /**
     * Posts a DSP show report without a User-Agent header. Several field names differ from those
     * in reportAdShow, for example ime instead of imei and appqid instead of qid, and Status is
     * capitalised; wire names are sent exactly as written. Null arguments are left out of the
     * body, as with reportAdShow, and the same positional-order rule applies to callers.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> reportDspShow(@Url String url,
                                     @Field("softtype") String softtype,
                                     @Field("softname") String softname,
                                     @Field("fr_url") String fr_url,
                                     @Field("gg_url") String gg_url,
                                     @Field("gg_id") String gg_id,
                                     @Field("ime") String ime,
                                     @Field("appqid") String appqid,
                                     @Field("apptypeid") String apptypeid,
                                     @Field("ver") String ver,
                                     @Field("os") String os,
                                     @Field("ttaccid") String ttaccid,
                                     @Field("appver") String appver,
                                     @Field("deviceid") String deviceid,
                                     @Field("accurateurl") String accurateurl,
                                     @Field("pgtype") String pgtype,
                                     @Field("adpgnum") String adpgnum,
                                     @Field("adidx") String adidx,
                                     @Field("dspver") String dspver,
                                     @Field("apiver") String apiver,
                                     @Field("isretreatad") String isretreatad,
                                     @Field("Status") String status,
                                     @Field("vendor") String vendor,
                                     @Field("network") String network,
                                     @Field("operatortype") String operatortype,
                                     @Field("position") String position,
                                     @Field("city") String city,
                                     @Field("isdownload") String isdownload,
                                     @Field("isfirst") String isfirst,
                                     @Field("slotidval") String slotidval,
                                     @Field("frequency") String frequency,
                                     @Field("deepness") String deepness,
                                     @Field("reqtime") String reqtime,
                                     @Field("timerunner") String timerunner,
                                     @Field("isflagship") String isflagship,
                                     @Field("iscustomimei") String iscustomimei,
                                     @Field("gametype") String gametype,
                                     @Field("userpath") String userpath
    );

    /**
     * Generic form post for callers that build their own fields; the response body is returned
     * unparsed and the same null rules as requestInfo apply to the map.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postFormData(@Url String url, @FieldMap Map<String, String> fields);

    /**
     * Returns Observable<String> instead of Call, so the request is subscribed to rather than enqueued.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postDeviceInfo(@Url String url,
                               @Field("ime") String ime,
                               @Field("os") String os,
                               @Field("uniqueid") String uniqueId,
                               @Field("apptypeid") String apptypeid);
}
