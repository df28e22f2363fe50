/*
 * Builds the shared networking objects: an OkHttpClient whose cookies go through a process-wide
 * CookieManager, a Gson for lenient parsing, and a WebClient. Dagger builds the CookieManager
 * first because the client's provider takes it as a parameter.
 */
package com.garbelix.app.di.modules

import com.garbelix.app.io.file_cache.account.WebClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

@Module
@InstallIn(SingletonComponent::class)
object WebModule {

    @Provides
    @Singleton
    fun provideOkHttpClient(cookieManager: CookieManager): OkHttpClient {
        // NONE logs no headers or bodies; connect and write timeouts keep OkHttp's 10-second
        // defaults.
        return OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
            .cookieJar(JavaNetCookieJar(cookieManager))
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        return GsonBuilder()
            .disableHtmlEscaping()
            .setLenient()
            .create()
    }

    @Provides
    @Singleton
    fun provideCookieManager(): CookieManager {
        return CookieManager().apply {
            setCookiePolicy(CookiePolicy.ACCEPT_ALL)
            // Making this the JVM-wide default means HttpURLConnection code shares OkHttp's cookie
            // store, and ACCEPT_ALL keeps cookies from any domain; it runs once, when the
            // CookieManager is first requested.
            CookieHandler.setDefault(this)
        }
    }

    @Provides
    @Singleton
    fun provideWebClient(): WebClient {
        return WebClient()
    }
}
