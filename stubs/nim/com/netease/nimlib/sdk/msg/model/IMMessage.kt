// Stand-in for the NetEase NIM message type (instant-messaging service, not served): only the members this app reads.
package com.netease.nimlib.sdk.msg.model

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum

interface IMMessage {
    val direct: MsgDirectionEnum
    val msgType: MsgTypeEnum
    val time: Long
    val content: String?
    val attachment: Any?
}
