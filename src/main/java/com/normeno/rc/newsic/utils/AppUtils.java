package com.normeno.rc.newsic.utils;

/**
 * The article screen's name for app.util.AppUtils.
 */
public class AppUtils extends app.util.AppUtils {
}
