package com.obravik.kidsvideo.db;

/**
 * One row of tb_favorite. It has the same columns as a saved playlist row; the duration shown
 * in the list is kept in reservedStr.
 */
public class FavoriteList extends PlayList {
}
