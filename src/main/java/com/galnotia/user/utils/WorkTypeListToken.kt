/*
 * Gson type token that keeps the element type when the cached work-type list is parsed.
 */
package com.galnotia.user.utils

import com.galnotia.user.bean.WorkTypeCacheBean
import com.google.gson.reflect.TypeToken

class WorkTypeListToken : TypeToken<ArrayList<WorkTypeCacheBean?>?>()
