// Stand-in for the LeanCloud IM SDK: a location message (the adapters only tell it apart).
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;

public class AVIMLocationMessage extends AVIMMessage {
}
