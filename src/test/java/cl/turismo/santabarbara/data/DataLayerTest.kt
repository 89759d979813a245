/*
 * Builds the network stack from NetworkModule's provider functions, with an AuthInterceptor
 * reading TokenDataStore, and runs it against the shared AppTest server. The server is reset
 * before each test. An extra network interceptor stores every outgoing request in lastSent, so
 * tests can read headers as they were sent. The favourites test joins the API to an in-memory Room
 * database through TurismoRepositoryImpl. The token test fills and clears TokenDataStore and
 * watches the Authorization header. The parsing test reads DTO fields from the stub replies.
 */
package cl.turismo.santabarbara.data

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import cl.turismo.santabarbara.AppTest
import cl.turismo.santabarbara.data.local.TokenDataStore
import cl.turismo.santabarbara.data.local.TurismoDatabase
import cl.turismo.santabarbara.data.remote.AuthInterceptor
import cl.turismo.santabarbara.data.remote.LoginRequestDto
import cl.turismo.santabarbara.data.remote.TurismoApiService
import cl.turismo.santabarbara.data.repository.TurismoRepositoryImpl
import cl.turismo.santabarbara.di.NetworkModule
import cl.turismo.santabarbara.domain.model.User
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The data layer's rules, wired as the app's Hilt modules wire them, against the stub server:
 * favourites in Room, the token store, the interceptor's header, stub replies parsed into the DTOs.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = AppTest.server
    private val tokens = TokenDataStore(context)
    /**
     * Overwritten on every request and null until the first one, so each assertion reads the most
     * recent call.
     */
    private var lastSent: Request? = null
    /**
     * newBuilder keeps the interceptors that provideOkHttpClient set up and adds a network
     * interceptor after them. It therefore records the request as it goes out, with any header the
     * earlier interceptors added.
     */
    private val api: TurismoApiService = NetworkModule.provideOkHttpClient(AuthInterceptor(tokens)).newBuilder()
        .addNetworkInterceptor { chain -> chain.request().also { lastSent = it }.let(chain::proceed) }
        .build()
        .let { NetworkModule.provideTurismoApiService(NetworkModule.provideRetrofit(it)) }

    /**
     * Restores the server's seed data so that changes made by one test do not carry into the next.
     */
    @Before
    fun reseed() = server.reset()

    @Test
    fun favouritesAreKeptInRoomAndTogglingTwiceRestoresThem() = runBlocking {
        // The in-memory database starts empty in each test and is closed at the end.
        val db = Room.inMemoryDatabaseBuilder(context, TurismoDatabase::class.java).build()
        val repository = TurismoRepositoryImpl(api, db.businessDao())
        val fogon = repository.exploreBusinesses(searchTerm = "Fogón").getOrThrow().first { it.id == "biz-fogon" }

        repository.toggleFavorite(fogon)
        assertTrue(repository.isFavorite(fogon.id))
        // getFavoriteBusinesses is a flow, and first() takes its current list.
        assertEquals(listOf(fogon), repository.getFavoriteBusinesses().first())

        repository.toggleFavorite(fogon)
        assertFalse(repository.isFavorite(fogon.id))
        assertEquals(emptyList<Any>(), repository.getFavoriteBusinesses().first())
        db.close()
    }

    @Test
    fun tokenStoreSessionAndTheBearerHeader() = runBlocking {
        // With no token stored, the request goes out without Authorization and the protected
        // endpoint answers 401.
        assertEquals(401, api.getPassportSummary().code())
        assertNull(lastSent!!.header("Authorization"))

        val auth = api.login(LoginRequestDto("turista@demo.example", "Turista2026!")).body()!!
        // The biometric setting is stored before the session so that the clear below can show it
        // survives the logout.
        tokens.setBiometricEnabled(true, "turista@demo.example")
        tokens.saveAuthData(auth.accessToken, auth.refreshToken, User(auth.user.id, auth.user.email, auth.user.role))
        assertEquals(200, api.getPassportSummary().code())
        // The interceptor reads the saved token and sends it with the Bearer prefix.
        assertEquals("Bearer ${auth.accessToken}", lastSent!!.header("Authorization"))
        assertEquals("turista@demo.example", tokens.currentUser.first()?.email)

        // Logging out drops the session but keeps the biometric setting and its email.
        tokens.clear()
        assertEquals(401, api.getPassportSummary().code())
        assertNull(lastSent!!.header("Authorization"))
        assertNull(tokens.accessToken.first())
        assertNull(tokens.currentUser.first())
        assertTrue(tokens.isBiometricEnabled.first())
        assertEquals("turista@demo.example", tokens.biometricSavedEmail.first())
    }

    @Test
    fun stubRepliesAreParsedIntoTheDtos() = runBlocking {
        val fogon = api.explore(searchTerm = "Fogón").body()!!.data.first { it.id == "biz-fogon" }
        assertEquals("biz-fogon", fogon.id)
        assertEquals("Restaurante El Fogón del Biobío", fogon.name)
        // The doubles are compared with a tolerance of 1e-6.
        assertEquals(-37.6695, fogon.latitude!!, 1e-6)
        assertTrue(fogon.isMustSee && fogon.isFeatured && fogon.isVerified)
        assertEquals("Santa Bárbara", fogon.communeName)
        assertEquals(listOf("gastronomia"), fogon.categories.map { it.slug })
        assertEquals(7, fogon.hours.size)
        assertTrue(fogon.images.isNotEmpty())

        assertTrue(api.getCategories().body()!!.any { it.name == "Gastronomía" && it.parentId == null })
        // These are the seed's version fields, since no test here publishes a newer one.
        val version = api.getAppVersion().body()!!
        assertEquals(21, version.versionCode)
        assertEquals("1.4.0", version.versionName)
        assertEquals("downloads/santapp-v1.4.0.apk", version.downloadPath)
    }
}
