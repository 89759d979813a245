/*
 * Binds each domain repository interface to its data-layer implementation so consumers inject only
 * the interface; the Singleton scope on all three bindings means every injection of an interface
 * gets the same implementation instance for the app's lifetime.
 */
package cl.turismo.santabarbara.di

import cl.turismo.santabarbara.data.repository.AuthRepositoryImpl
import cl.turismo.santabarbara.data.repository.PassportRepositoryImpl
import cl.turismo.santabarbara.data.repository.TurismoRepositoryImpl
import cl.turismo.santabarbara.domain.repository.AuthRepository
import cl.turismo.santabarbara.domain.repository.PassportRepository
import cl.turismo.santabarbara.domain.repository.TurismoRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Módulo que vincula las implementaciones de los repositorios con sus interfaces.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    /**
     * Binds only aliases the type, so Hilt must be able to build TurismoRepositoryImpl itself, for
     * example through an injectable constructor.
     */
    @Binds
    @Singleton
    abstract fun bindTurismoRepository(
        turismoRepositoryImpl: TurismoRepositoryImpl
    ): TurismoRepository

    @Binds
    @Singleton
    abstract fun bindPassportRepository(
        passportRepositoryImpl: PassportRepositoryImpl
    ): PassportRepository

    @Binds
    @Singleton
    abstract fun bindAuthRepository(
        authRepositoryImpl: AuthRepositoryImpl
    ): AuthRepository
}
