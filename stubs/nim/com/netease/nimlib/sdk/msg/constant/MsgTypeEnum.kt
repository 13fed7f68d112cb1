// Stand-in for the NetEase NIM message constants (instant-messaging service, not served): only the values this app uses.
package com.netease.nimlib.sdk.msg.constant

enum class MsgDirectionEnum { Out, In }

enum class MsgTypeEnum {
    text, image, audio, video, location, file, avchat, notification;

    val value: Int get() = ordinal
}
