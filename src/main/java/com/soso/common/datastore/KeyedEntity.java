package com.soso.common.datastore;

/**
 * A persistent entity that knows its primary key.
 */
public interface KeyedEntity {

    Object primaryKey();
}
