/*
 * Runs JPush's common service under this app with nothing added.
 */
package com.galnotia.user.push

import cn.jpush.android.service.JCommonService

class PushService : JCommonService()
