/*
 * Tells Hilt how to build a single Room database for the whole application and hand out its
 * business DAO, so every injection shares the same database instance.
 */
package cl.turismo.santabarbara.di

import android.content.Context
import androidx.room.Room
import cl.turismo.santabarbara.data.local.BusinessDao
import cl.turismo.santabarbara.data.local.TurismoDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Módulo que proporciona la base de datos Room como un Singleton.
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideTurismoDatabase(
        @ApplicationContext context: Context
    ): TurismoDatabase {
        // Uses the application context so the singleton holds no activity; the destructive
        // fallback means a schema version change without a migration drops and recreates the
        // tables, and stored rows are lost.
        return Room.databaseBuilder(
            context,
            TurismoDatabase::class.java,
            "turismo_santabarbara_db"
        )
        .fallbackToDestructiveMigration()
        .build()
    }

    @Provides
    @Singleton
    fun provideBusinessDao(database: TurismoDatabase): BusinessDao {
        return database.businessDao()
    }
}
