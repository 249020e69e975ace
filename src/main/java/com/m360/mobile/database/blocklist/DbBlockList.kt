/*
 * Row pairing an entity id with a user id.
 */
package com.m360.mobile.database.blocklist

public data class DbBlockList(
  public val entityId: String,
  public val userId: String,
)
