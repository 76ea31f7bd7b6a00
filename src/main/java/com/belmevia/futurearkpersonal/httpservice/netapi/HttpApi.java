/*
 * Declares the Retrofit contract for the app's backend: each abstract method maps one HTTP verb
 * and relative path to an RxJava Observable of the raw ResponseBody, leaving status checks and
 * parsing to whoever subscribes. Annotations decide where each argument goes: @Body objects are
 * encoded by the converter the Retrofit instance was built with, @Query and @Field values go to
 * the query string or form body, @Path values fill the braces in the path, and @Part values become
 * multipart sections. Paged lists take pageNum and pageSize as boxed Integer, so passing null
 * drops that parameter from the URL.
 */
package com.belmevia.futurearkpersonal.httpservice.netapi;

import com.belmevia.futurearkpersonal.bean.NewInstallBean;
import com.belmevia.futurearkpersonal.bean.TcInfoBean;
import com.belmevia.futurearkpersonal.bean.UpdateNickNameBean;
import com.belmevia.futurearkpersonal.bean.main.BuyMealBean;
import com.belmevia.futurearkpersonal.bean.main.CodeChangeBean;
import com.belmevia.futurearkpersonal.bean.main.CodeLoginrqBean;
import com.belmevia.futurearkpersonal.bean.main.GetCodeBean;
import com.belmevia.futurearkpersonal.bean.main.LoginrqBean;
import com.belmevia.futurearkpersonal.bean.main.UpdateHeadUrlBean;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.PayApplyVO;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.PayOrderVo;
import com.belmevia.futurearkpersonal.httpservice.bean.vo.RemoveVO;
import com.belmevia.futurearkpersonal.httpservice.bean.vo.UpdatepwdVO;
import com.belmevia.futurearkpersonal.httpservice.bean.vo.UserRegVO;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HttpApi {
    /**
     * Paths carry no leading slash, so Retrofit resolves them under the base URL's own path: a
     * base ending in api/ plus reg yields api/reg, whereas /reg would replace that path. The
     * UserRegVO becomes the whole request body, and a null body argument is rejected by Retrofit
     * with an IllegalArgumentException when the request is built.
     */
    @POST("reg")
    Observable<ResponseBody> register(@Body UserRegVO bean);
    //修改密码
    @PATCH("account")
    Observable<ResponseBody> modifyPsw(@Body UpdatepwdVO bean);
    //登录接口（密码）
    @POST("login")
    Observable<ResponseBody> login(@Body LoginrqBean bean);
    //登录接口（验证码）
    @POST("login/message")
    Observable<ResponseBody> codeLogin(@Body CodeLoginrqBean bean);

    //未登录发送短信验证码
    @POST("send/message")
    Observable<ResponseBody> loginSendMsg(@Body GetCodeBean bean);
    //修改手机号发送短信验证码
    @POST("phone/message")
    Observable<ResponseBody> updateSendMsg(@Body GetCodeBean bean);
    //注册发送短信验证码
    @POST("reg/send/message")
    Observable<ResponseBody> registerSendMsg(@Body GetCodeBean bean);
    //修改手机号
    @POST("phone")
    Observable<ResponseBody> codeChangeLogin(@Body CodeChangeBean bean);
    //忘记密码发送信息
    @PUT("password/send/message")
    Observable<ResponseBody> findPswSendMsg(@Query("phone") String phone);
    //忘记密码
    @FormUrlEncoded
    @PUT("password")
    Observable<ResponseBody> findPsw(@Field("phone") String phone, @Field("data") String data, @Field("code") String code, @Field("password") String password);

    //获取所有燃气单位
    @GET("merchant/company/listApp")
    Observable<ResponseBody> getAllGasUnit(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);
    //获取所有调价单
    @GET("merchant/meter_price/listCorp")
    Observable<ResponseBody> getMeter(@Query("companyId") String companyId,@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);
    //获取资讯列表
    @GET("merchant/information/pageSelect")
    Observable<ResponseBody> getNewsInfoList(@Query("companyId") String companyId,@Query("pageNum") Integer pageNum, @Query("typeId1") Integer typeId1, @Query("pageSize") Integer pageSize);
    //判断新用户是否存在主表
    @GET("merchant/meter/gas_num/{companyId}/{gasNum}")
    Observable<ResponseBody> byMeterNumber(@Path("companyId") String companyId,@Path("gasNum") String gasNum);
    //添加燃气表
    @POST("merchant/meter/gas_num/{gasId}")
    Observable<ResponseBody> addCard(@Path("gasId") String gasId,@Query("isDefault") Integer isDefault,@Query("sign") Integer sign);
    //传入用户燃气卡id
    @POST("merchant/meter/bind/{gasId}")
    Observable<ResponseBody> setGasCardDefault(@Path("gasId") String gasId,@Query("isDefault") Integer isDefault,@Query("sign") Integer sign);
    //删除用户燃气表
    @DELETE("merchant/meter/user_meter/{gasId}")
    Observable<ResponseBody> setGasCardDelete(@Path("gasId") String gasId);
    //获取用户的所有燃气表列表
    @GET("merchant/meter/all")
    Observable<ResponseBody> getAllGasCard();

    //切换燃气表状态是否是自己的表
    @PUT("merchant/user_gas_card/sign/{cardId}/{sign}")
    Observable<ResponseBody> setGasCardSign(@Path("cardId") String cardId,@Path("sign") Integer sign);
    //获取默认燃气表信息
    @GET("merchant/meter/default")
    Observable<ResponseBody> getDefaultCardInfo();

    //获取余额流水分页
    @GET("merchant/meter_order/list")
    Observable<ResponseBody> billHistory(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //根据id获取燃气表信息
    @GET("merchant/meter/{id}")
    Observable<ResponseBody> getBalanceById(@Path("id") String id);

    //获取商城token
    @GET("shop/token/{gasId}")
    Observable<ResponseBody> getShopToken(@Path("gasId") String gasId);

    //查询订单流水详情
    @GET("merchant/order/detail/{id}")
    Observable<ResponseBody> billHistoryInfo(@Path("id") String id);

    //燃气购气下单
    @POST("merchant/meter_order")
    Observable<ResponseBody> wxPayOrderId(@Body PayOrderVo bean);
    //修改昵称
    @POST("user/nickname")
    Observable<ResponseBody> modifyNick(@Body UpdateNickNameBean bean);
    //上传头像
    @Multipart
    @POST("merchant/upload/single")
    Observable<ResponseBody> modifyHead(@Part MultipartBody.Part part);
    //传输上传上来的头像地址
    @POST("user/head_url")
    Observable<ResponseBody> modifyHeadUrl(@Body UpdateHeadUrlBean bean);

    //老燃气用户报装支付
    @POST("merchant/pay/main/order")
    Observable<ResponseBody> billPay(@Body PayApplyVO bean);

    //老燃气用户报装钱包转账
    @POST("merchant/co_user_account/payUserAccount")
    Observable<ResponseBody> payUserAccount(@Query("id") String id, @Query("wxAccount") String wxAccount);
    //老燃气用户报装钱包转账前查询余额
    @GET("merchant/co_user_account/userMeterAccount")
    Observable<ResponseBody> userMeterAccount();
    //老燃气用户报装转账记录
    @GET("merchant/co_user_account/userMeterlist")
    Observable<ResponseBody> userMeterlist(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);
    /**
     * Takes no parameters and sends a plain GET to school/all. As with every method here, the
     * subscriber receives the raw ResponseBody, which keeps the connection stream open until it is
     * read fully or closed, so the body has to be consumed or closed on each success path.
     */
    @GET("school/all")
    Observable<ResponseBody> getpeople();

    //查询瓦斯订单
    @GET("pay/payQuery")
    Observable<ResponseBody> payQuery(@Query("orderId") String orderId,@Query("platform") String platform);
    //燃气账单H5支付
    @GET("pay/gdH5Pay/{serial}")
    Observable<ResponseBody> billGdH5Pay(@Path("serial") String serial);
    //燃气购气支付
    @POST("pay/payment")
    Observable<ResponseBody> wxPay(@Query("callback") String callback,@Query("amount") BigDecimal amount,@Query("attach") String attach,@Query("orderId") String orderId,@Query("orderName") String orderName,@Query("payType") String payType,@Query("userId") String userId,@Query("aliHbFqNum") Integer aliHbFqNum);
    //投诉
    @Multipart
    @POST("merchant/complain")
    Observable<ResponseBody>      complaint(@Query("companyId") String companyId, @Part List<MultipartBody.Part> file, @Query("particulars") String particulars);
    /**
     * 返回主页Banner列表
     */
    @GET("merchant/banner/list")
    Observable<ResponseBody> getBanner(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("status") Integer status, @Query("type") Integer type);

    //主页
    @GET("merchant/order/page/user")
    Observable<ResponseBody> msgBill(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //获取基本消耗信息
    @POST("info")
    Observable<ResponseBody> getBaseInfo();

    //获取优惠券
    @GET("merchant/co_coupon/couponlist")
    Observable<ResponseBody> getCouponList(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("merterId") String merterId);
    //全部订单
    @GET("merchant/order/list/user/all/gas")
    Observable<ResponseBody> allGasBill();
    /**
     * The blank line between this annotation and the declaration below does not detach it; it
     * still binds allOtherBill to GET merchant/order/list/user/general/gas. Like allGasBill above,
     * it sends no paging or filter parameters, only the path itself.
     */
    @GET("merchant/order/list/user/general/gas")

    Observable<ResponseBody> allOtherBill();
    //新装表
    @Multipart
    @POST("merchant/install_record")

    Observable<ResponseBody> newInstall(@Query("buildingNumber") String buildingNumber, @Query("companyId") String companyId, @Query("customer") String customer, @Query("houseNumber") String houseNumber, @Query("housingEstate") String housingEstate, @Query("phone") String phone, @Part List<MultipartBody.Part> imgUrls);

    //报修、新装表、 新用户 、老用户 ，的报装用此接口

    @POST("merchant/install")
    Observable<ResponseBody> newInstall (@Body NewInstallBean bean);
    //报修提交
    @Multipart
    @POST("merchant/repairs_record")
    Observable<ResponseBody> upRepair(@Query("userName") String userName, @Query("phone") String phone, @Query("repairsInfo") String repairs, @Query("repairsLocation") String address, @Query("type") String type, @Query("companyId") String companyId, @Query("gasCardId") String gasCardId, @Part List<MultipartBody.Part> img);
    //进度

    @PUT("merchant/install/record/list")

    Observable<ResponseBody> getInstallProgress(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);
    @PUT("merchant/install/non/payment/list")
    Observable<ResponseBody> getNoPayProgress(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    //拆表
    @POST("merchant/demolish_record")
    Observable<ResponseBody> remove(@Body RemoveVO bean);

//获取区域
    @GET("merchant/api/bu_area/{parentId}")
    Observable<ResponseBody> getBuArea(@Path("parentId") String parentId);
    /**
     * 下一步 提交套餐信息
     */
    @POST("merchant/install/meter/price")
    Observable<ResponseBody> updateTCInfo(@Body TcInfoBean bean);
    //调取支付后的详情
    @GET("merchant/install/getOrder/{orderId}")
    Observable<ResponseBody> getOrder(@Path("orderId") String orderId);

    /**
     * 根据Id查询资讯详情
     */

    @GET("merchant/information/detail/{id}")
    Observable<ResponseBody>  getNewsDetail(@Path("id") String id);
/**
 * 按日期查询燃气汇总金额
 */

    @GET("merchant/meter/sumAmountGas")
    Observable<ResponseBody> getSumAmountGas(@Query("date") String date);


    @POST("merchant/meter_price_order")
    Observable<ResponseBody> buyMeal(@Body BuyMealBean bean);
}
