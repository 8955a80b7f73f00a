package com.normeno.rc.newsic.utils;

import app.util.PrefsUtil;

/**
 * The article screen's name for PrefsUtil.
 */
public class PrefsStore extends PrefsUtil {
}
