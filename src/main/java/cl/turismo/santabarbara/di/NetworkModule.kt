/*
 * Builds the HTTP stack once per application as a chain that Hilt resolves in order: an OkHttp
 * client with the authentication interceptor and timeouts, then a Retrofit instance using Gson on
 * top of that client, then the API service generated from that Retrofit instance.
 */
package cl.turismo.santabarbara.di

import cl.turismo.santabarbara.data.remote.AuthInterceptor
import cl.turismo.santabarbara.data.remote.TurismoApiService
import cl.turismo.santabarbara.utils.NetworkConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Módulo que proporciona las dependencias de red (Retrofit, OkHttp) como Singletons.
 * Incluye el interceptor de autenticación y logging HTTP.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideOkHttpClient(
        authInterceptor: AuthInterceptor
    ): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE // Deshabilitado

        // Interceptors run in the order they are added, so the logging one sees each request after
        // the auth interceptor has changed it; connect, read and write may each wait up to 60
        // seconds.
        return OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        // Retrofit rejects a base URL whose path does not end in a slash, so
        // NetworkConfig.BASE_URL must keep that form.
        return Retrofit.Builder()
            .baseUrl(NetworkConfig.BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideTurismoApiService(retrofit: Retrofit): TurismoApiService {
        return retrofit.create(TurismoApiService::class.java)
    }
}
