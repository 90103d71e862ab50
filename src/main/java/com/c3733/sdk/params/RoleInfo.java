package com.c3733.sdk.params;

/**
 * The game's role data, passed to submitRoleInfo.
 */
public class RoleInfo {
}
