/*
 * Abstract Room base with one shared instance field, volatile so that a database assigned by one
 * thread is seen fully built by the others.
 */
package com.alvinor.cyrivia.favorite.data;

import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Room database of the favorite sites (table favorite_site). RouteDatabaseProvider builds it once
 * and keeps it in instance; the implementation class FavoriteSiteDatabase_Impl is written by hand.
 */
public abstract class FavoriteSiteDatabase extends RoomDatabase {
    public static volatile FavoriteSiteDatabase instance;
    /**
     * Companion has no members here; its constructor ignores its marker argument and is called
     * once, with null.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Lock object for building instance.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
