/*
 * Builds the Retrofit services the app uses, each over an OkHttpClient assembled fresh on every
 * getter call. A request passes four application interceptors in the order added: an optional host
 * override from the shop.server system property, a cart-change notifier, a BODY-level logger, and
 * a last stage that adds shared headers plus company, customer and session parameters from
 * UserManager. Responses are parsed by Gson and exposed as rx Observables whose calls run on
 * Schedulers.io. Because the logger sits before the last stage, logged requests never show the
 * added headers or parameters.
 */
package com.x.android.seanaughty.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventShopCartContainChanged;
import com.x.android.seanaughty.util.N;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * 管理retrofit+okhttp
 */
public class InterfaceManager {
    public final static String TAG = InterfaceManager.class.getSimpleName();
    /**
     * 最大请求网络时间
     */
    private final int Timeout = 30;

    /**
     * Each getter creates a new Retrofit and OkHttpClient, so services obtained in separate calls
     * share no connection pool.
     */
    public MallInterface getMallInterface() {
        return getRetrofit().create(MallInterface.class);
    }

    public CommonInterface getCommonInterface() { return getRetrofit().create(CommonInterface.class); }

    public OrderInterface getOrderModel() {
        return getRetrofit().create(OrderInterface.class);
    }

    public IndexInterface getIndexModel() {
        return getRetrofit().create(IndexInterface.class);
    }

    public UserInterface getUserModel() {
        return getRetrofit().create(UserInterface.class);
    }

    private Retrofit getRetrofit() {
        // The base has no path, so service paths written with or without a leading slash resolve
        // to the same URL; Retrofit requires the trailing slash.
        return getRetrofit("https://api.shop.example/");

    }

    /**
     * Public so callers can point Retrofit at another base URL; the interceptors and timeouts stay
     * identical.
     */
    public Retrofit getRetrofit(String url) {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                // 设置了系统属性shop.server(例如 http://127.0.0.1:8080)时, 所有请求都改发到该地址, 路径与参数不变
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // If the property is missing or is not a parseable http or https URL,
                        // parse returns null and the request continues untouched.
                        HttpUrl server = HttpUrl.parse(System.getProperty("shop.server", ""));
                        if (server == null)
                            return chain.proceed(chain.request());
                        HttpUrl url = chain.request().url().newBuilder()
                                .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                        return chain.proceed(chain.request().newBuilder().url(url).build());
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The event is posted only after proceed returns a response, whatever its
                        // HTTP status; an IOException from proceed skips it.
                        Response response = chain.proceed(chain.request());
                        // Matches the exact encoded path, with the query excluded, and posts on
                        // the thread executing the call.
                        if (TextUtils.equals("/webapi/v3/cart/add", chain.request().url().encodedPath())) {
                            EventBus.getDefault().post(new EventShopCartContainChanged());
                        }
                        return response;
                    }
                })
                // 打印请求日志
                .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String s) {
                        Log.i("apphttp", s);
                    }
                })
                        .setLevel(HttpLoggingInterceptor.Level.BODY))
                .addInterceptor(new Interceptor() {
                    // Last interceptor in the chain, so its added headers and parameters reach the
                    // server but not the logger above.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        //添加公共请求头
                        Request.Builder requestBuilder = chain.request().newBuilder()
                                .addHeader("token", "YOUR_API_TOKEN")
                                .addHeader("companyName", "NZH");
                        // Lowercased so the comparisons below match OkHttp's uppercase method
                        // names.
                        String method = chain.request().method().toLowerCase();
                        //重写组装请求体，判断你是get，还是post方法

                        String userId = null;
                        // customerId is sent only for a logged-in user, but sessionId below is
                        // read from the user object either way, so a session can be attached
                        // without login.
                        if (UserManager.getInstance().isLogin()) {
                            userId = UserManager.getInstance().getUser().id;
                        }
                        String sessionId = UserManager.getInstance().getUser().sessionId;
                        if ("get".equals(method)) {
                            {
                                // get 请求
                                HttpUrl.Builder urlBuild = chain.request().url().newBuilder()
                                        .addQueryParameter("company", "NZH");
                                // Query parameters are appended, not replaced, so a GET URL
                                // already carrying company or sessionId, such as getBannerJump's
                                // sessionId argument, ends up with both values.
                                if (!TextUtils.isEmpty(userId))
                                    urlBuild.addQueryParameter("customerId", userId);
                                if (!TextUtils.isEmpty(sessionId))
                                    urlBuild.addQueryParameter("sessionId", sessionId);
                                requestBuilder.url(urlBuild.build());
                            }
                        } else if ("post".equals(method)) {
                            // Only form-encoded POST bodies are rebuilt; JSON or multipart POSTs,
                            // and PUT, DELETE or PATCH requests, keep their body and get only the
                            // headers.
                            if (chain.request().body() instanceof FormBody) {
                                FormBody formbody = (FormBody) chain.request().body();
                                FormBody.Builder newFormbody = new FormBody.Builder();
                                // company and customerId are added only if absent, but sessionId
                                // is always appended. Example: activityId=5&voucherBookId=7 for
                                // logged-in user 42 with session s1 becomes
                                // activityId=5&voucherBookId=7&company=NZH&customerId=42&sessionId=s1.
                                boolean hasCompany = false;
                                boolean hasCustomerId = false;
                                for (int i = 0; i < formbody.size(); i++) {
                                    String name = formbody.name(i);
                                    if (TextUtils.equals("company", name))
                                        hasCompany = true;
                                    if (TextUtils.equals("customerId", name))
                                        hasCustomerId = true;
                                    // Copies each field in order using its decoded value, which
                                    // FormBody.Builder encodes again.
                                    newFormbody.add(name, formbody.value(i));
                                }
                                if (!hasCompany)
                                    newFormbody.add("company", "NZH");
                                if (!hasCustomerId && !TextUtils.isEmpty(userId))
                                    newFormbody.add("customerId", userId);
                                if (!TextUtils.isEmpty(sessionId))
                                    newFormbody.add("sessionId", sessionId);
                                requestBuilder.post(newFormbody.build());
                            }
                        }
                        try {
                            return chain.proceed(requestBuilder.build());
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The notice is posted to the main looper because this code runs on a
                            // network thread; rethrowing lets the call's Observable deliver the
                            // failure to onError.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    N.showShort("您的网络好像不是很给力哦");
                                }
                            });
                            throw e;
                        }
                    }
                })
                .connectTimeout(Timeout, TimeUnit.SECONDS)
                .readTimeout(Timeout, TimeUnit.SECONDS)
                .writeTimeout(Timeout, TimeUnit.SECONDS)
                .build();
        // The 30-second connect, read and write limits above apply to each request; the call
        // adapter runs calls on Schedulers.io, so network work starts off the main thread.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }
}
