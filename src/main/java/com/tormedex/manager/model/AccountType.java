/*
 * Lists the two kinds of account, Admin and Nurse, as enum constants.
 */
package com.tormedex.manager.model;

public enum AccountType {
    Admin, Nurse
}
