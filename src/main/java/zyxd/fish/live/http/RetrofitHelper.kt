package zyxd.fish.live.http

import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the one Retrofit service of the app. The base URL is fixed when the service is built;
 * reset() drops it so the next service() picks up a newly cached base URL.
 */
object RetrofitHelper {
    /** System property that points the app at another server (e.g. the local stand-in). */
    const val BASE_URL_PROPERTY = "app.baseUrl"

    private const val DEFAULT_URL = "https://api.service.example/"

    @Volatile
    private var apiService: ApiService? = null

    /**
     * The property first, then the URL cached from the config answer, else the default server.
     */
    fun baseUrl(): String {
        var url = System.getProperty(BASE_URL_PROPERTY)
        if (url.isNullOrEmpty()) {
            val context = ZyBaseAgent.getApplication()
            url = if (context != null) AppUtils.getBaseUrl(context) else null
        }
        if (url.isNullOrEmpty()) url = DEFAULT_URL
        return if (url.endsWith("/")) url else "$url/"
    }

    @Synchronized
    fun service(): ApiService {
        var s = apiService
        if (s == null) {
            s = create(baseUrl())
            apiService = s
        }
        return s
    }

    @Synchronized
    fun reset() {
        apiService = null
    }

    private fun create(url: String): ApiService {
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
