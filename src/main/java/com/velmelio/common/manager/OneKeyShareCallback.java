package com.velmelio.common.manager;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * 分享的成功与否的回调
 */
public abstract class OneKeyShareCallback implements PlatformActionListener {
}
